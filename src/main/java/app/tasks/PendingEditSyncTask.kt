/*
 * Deletes a pending edit on the IO dispatcher and, only after that finishes, refreshes the
 * activity's cover and restarts its loading.
 */
package app.tasks

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.data.db.PendingEdit
import si.pelravia.mejniki.ui.EditActivity

object PendingEditSyncTask {

    suspend fun sync(activity: EditActivity, pendingEdit: PendingEdit) {
        withContext(Dispatchers.IO) { deletePendingEdit(activity, pendingEdit) }
        activity.refreshCoverAsync()
        activity.startAsyncLoad()
    }
}
