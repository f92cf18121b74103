package app.tasks

import app.fort.FortRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.MainActivity

/** Po opravilu v ozadju prebere oznake in jih preda MainActivity za osvežitev barv. */
class PendingSyncLoader(private val pendingId: Int, private val pending: Map<String, *>, private val activity: MainActivity) {
    suspend fun load() {
        // Tags are read only after the job finishes, so the colours reflect its result.
        withContext(Dispatchers.IO) { runJob<Any?>(AddIdContinuation(pendingId, null)) }
        MainActivity.updateTagColors(pending, activity, FortRepository.getTags(pendingId))
    }
}
