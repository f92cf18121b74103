/*
 * Rebuilds the edit activity's history list. Local pending edits and the sent locations from
 * FilterFortsJob are both loaded on the IO dispatcher before the container is cleared. Then one
 * row is added for each pending edit, followed by one for each sent location. Each pending row
 * carries an action that syncs that edit, and each sent row carries DeleteEditAction.
 */
package app.tasks

import app.fort.api.SightingLocation
import app.util.Strings
import si.pelravia.mejniki.ui.EditActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RefreshEditList(private val activity: EditActivity) {
    suspend operator fun invoke() {
        val localEdits = withContext(Dispatchers.IO) { LoadLocatedEdits(activity)() }
        // Both loads finish before any view changes, so an exception from either leaves the old
        // rows in place.
        val serverFortOptions = withContext(Dispatchers.IO) { runJob<List<SightingLocation>>(FilterFortsJob(activity, null)) }
        val binding = activity.b
        binding.editHistory.removeAllViews()
        localEdits.forEach { edit ->
            val accuracy = edit.lokacijaNatancnost ?: 0f
            binding.editHistory.addView(
                EditActivity.createSectionRow(
                    activity,
                    Strings.pick("⟳ Čaka na pošiljanje · natančnost ${String.format("%.1f", accuracy)} m", "⟳ Waiting to be sent · accuracy ${String.format("%.1f", accuracy)} m"),
                    { PendingEditSyncTask.sync(activity, edit) }
                )
            )
        }
        serverFortOptions.forEach { fort ->
            val acc = String.format("%.1f", fort.accuracyM)
            val date = fort.vneseno.take(16).replace('T', ' ')
            binding.editHistory.addView(
                EditActivity.createSectionRow(
                    activity,
                    Strings.pick("✓ Poslano · natančnost $acc m · $date", "✓ Sent · accuracy ${String.format("%.1f", fort.accuracyM)} m · $date"),
                    { DeleteEditAction(activity, fort)() }
                )
            )
        }
    }
}
