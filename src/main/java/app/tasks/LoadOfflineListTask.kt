/*
 * Loads the milestone list off the main thread, stores it on the activity and rebuilds the list
 * view, or shows a toast on failure. The progress bar is hidden in every outcome.
 */
package app.tasks

import android.view.View
import android.widget.Toast
import app.util.Strings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.PrenosOfflineActivity

/** Naloži seznam v ozadju in ga prikaže; na koncu skrije indikator nalaganja. */
suspend fun loadOfflineListTask(activity: PrenosOfflineActivity) {
    try {
        // items is assigned only when the job returns, so rebuildList never runs after a failed
        // load.
        activity.items = withContext(Dispatchers.IO) { runJob<List<FortItem>>(LoadMilestonesCoroutine(2, null)) }
        PrenosOfflineActivity.rebuildList(activity)
    } catch (e: Exception) {
        Toast.makeText(activity, e.message ?: Strings.pick("Napaka", "Error"), Toast.LENGTH_LONG).show()
    } finally {
        (activity.binding.progressBar as View).visibility = View.GONE
    }
}
