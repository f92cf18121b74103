/*
 * Runs the fetch on the I/O dispatcher and passes its result to the display callback in the
 * caller's context, while any failure is reported with a long toast.
 */
package app.tasks

import android.widget.Toast
import app.util.Strings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.AdminActivity

/** Fetches data on the I/O dispatcher, then shows it or reports the error. */
internal suspend fun <T : Any> adminLoadJob(
    activity: AdminActivity,
    fetch: suspend () -> T,
    show: (T) -> Unit,
) {
    runCatching { withContext(Dispatchers.IO) { fetch() } }
        .onSuccess(show)
        .onFailure {
            Toast.makeText(activity, it.message ?: Strings.pick("Napaka", "Error"), Toast.LENGTH_LONG).show()
            // Only when the layout holds at most one child is a loading-failed message also added
            // to it.
            if (activity.contentLayout.childCount <= 1) activity.showMessage(Strings.pick("Napaka pri nalaganju.", "Loading failed."))
        }
}
