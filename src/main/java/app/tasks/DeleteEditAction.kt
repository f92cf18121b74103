/*
 * Runs SendLocationJob for a sent location on the IO dispatcher, then refreshes the edit
 * activity's cover and reloads its data; any exception instead shows a short toast in the user's
 * language with the error message.
 */
package app.tasks

import android.widget.Toast
import app.fort.api.SightingLocation
import app.util.Strings
import si.pelravia.mejniki.ui.EditActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteEditAction(
    private val activity: EditActivity,
    private val edit: SightingLocation,
){
    suspend operator fun invoke() {
        try {
            withContext(Dispatchers.IO) { runJob<Unit>(SendLocationJob(edit, null)) }
            // Reached only if the job returned normally, so a failed job leaves the screen
            // unrefreshed.
            activity.refreshCoverAsync()
            activity.startAsyncLoad()
        } catch (e: Exception) {
            Toast.makeText(
                activity,
                Strings.pick("Brisanje ni uspelo: ${e.message}", "Deleting failed: ${e.message}"),
                Toast.LENGTH_SHORT,
            ).show()
        }
    }
}
