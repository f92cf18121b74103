/*
 * Runs CreateOfflineDirJob on the IO dispatcher, then shows a short toast and rebuilds the
 * activity's list. An exception from the job skips both and reaches the caller.
 */
package app.tasks

import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.PrenosOfflineActivity
import app.util.Strings

suspend fun deleteOfflineCoroutine(activity: PrenosOfflineActivity) {
    withContext(Dispatchers.IO) { runJob<Unit>(CreateOfflineDirJob(activity, null)) }
    Toast.makeText(activity, Strings.pick("Podatki brez povezave izbrisani", "Offline data deleted"), Toast.LENGTH_SHORT).show()
    PrenosOfflineActivity.rebuildList(activity)
}
