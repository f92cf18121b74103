package app.tasks

import android.view.View
import android.widget.Toast
import app.util.Strings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.ObvestilaActivity

/** Loads the proposals on the I/O dispatcher and shows them. */
private suspend fun notificationsLoadJob(activity: ObvestilaActivity) {
    try {
        val list = withContext(Dispatchers.IO) { loadProposalsJob(activity) }
        activity.proposals = list
        activity.showProposals()
        if (!activity.isModerator()) withContext(Dispatchers.IO) { ProposalRepository.progLoadJob() }
    } catch (e: Exception) {
        Toast.makeText(activity, e.message ?: Strings.pick("Napaka", "Error"), Toast.LENGTH_SHORT).show()
    } finally {
        activity.binding.progress.visibility = View.GONE
    }
}
