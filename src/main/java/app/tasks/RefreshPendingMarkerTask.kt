/*
 * Loads every pending edit on the IO dispatcher and collects their vozliscoId values into a set.
 * When this marker's id is in that set, it fills in the pending notice text and makes the notice
 * visible.
 */
package app.tasks

import app.util.Strings
import android.view.View
import app.fort.MilestoneStatus
import app.sync.PendingEditLoader
import si.pelravia.mejniki.databinding.MainActivityBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.MainActivity

/**
 * Shows the "changes waiting" notice for this marker when a local pending entry exists for it.
 **/
class RefreshPendingMarkerTask(
    private val activity: MainActivity,
    private val marker: MilestoneStatus?,
    private val binding: MainActivityBinding
) {
    suspend fun run() {
        val edits = withContext(Dispatchers.IO) { activity.let { PendingEditLoader(it).load() } }
        val linkedVertices = edits.map { it.vozliscoId }.toSet()
        // With a null marker the id is null, so the check is true only if the set itself contains
        // null.
        val hasPending = marker?.id in linkedVertices
        // No branch hides the notice when nothing matches, so it keeps whatever visibility it
        // already had.
        if (hasPending) {
            binding.pendingNotice.apply {
                text = Strings.pick(
                    "⟳ Lokalne spremembe tega mejnika čakajo na pošiljanje (Sync).",
                    "⟳ Local changes to this marker are waiting to be sent (Sync)."
                )
                visibility = View.VISIBLE
            }
        }
    }
}
