/*
 * Loads the proposals on the I/O dispatcher into the activity and shows them, then runs
 * MarkReadCoroutine on the I/O dispatcher for users who are not moderators.
 */
package app.tasks

import android.view.View
import android.widget.Toast
import app.fort.api.Proposal
import app.util.Strings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.ObvestilaActivity

/** Loads the proposals on the I/O dispatcher and shows them. */
internal suspend fun notificationsLoadJob(activity: ObvestilaActivity) {
    try {
        val list = withContext(Dispatchers.IO, suspendBlock<List<Proposal>>(LoadProposalsJob(activity, null)))
        activity.proposals = list
        activity.showProposals()
        // This step comes after the list is shown, so a failure here leaves the proposals on
        // screen but still raises a short toast.
        if (!ObvestilaActivity.isModerator()) withContext(Dispatchers.IO, suspendBlock<Any?>(MarkReadCoroutine(2, null)))
    } catch (e: Exception) {
        Toast.makeText(activity, e.message ?: Strings.pick("Napaka", "Error"), Toast.LENGTH_SHORT).show()
    } finally {
        activity.binding.progress.visibility = View.GONE
    }
}
