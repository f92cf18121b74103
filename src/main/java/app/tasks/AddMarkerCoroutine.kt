/*
 * Runs an AddMarkerJob on the IO dispatcher, then shows a long toast and calls refresh(true) on
 * the activity.
 */
package app.tasks

import android.widget.Toast
import app.fort.api.Node
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.MainActivity
import app.util.Strings

suspend fun addMarkerCoroutine(
    activity: MainActivity,
    zdrmId: String,
    parent: Node,
    name: String
) {
    try {
        withContext(Dispatchers.IO) { runJob<Int>(AddMarkerJob(parent, zdrmId, name, null)) }
        Toast.makeText(activity, Strings.pick("✓ Mejnik $zdrmId dodan", "✓ Marker $zdrmId added"), Toast.LENGTH_LONG).show()
        activity.refresh(true)
    } catch (e: Exception) {
        // Any exception from the job, the toast or refresh lands here, so the activity is not
        // refreshed after a failed job.
        Toast.makeText(activity, e.message ?: Strings.pick("Napaka pri dodajanju", "Error while adding"), Toast.LENGTH_LONG).show()
    }
}
