/*
 * Reads the pending edits stored for the activity's editId from the local database and returns
 * only those that carry a latitude.
 */
package app.tasks

import si.pelravia.mejniki.data.db.AppDatabase
import si.pelravia.mejniki.data.db.PendingEdit
import si.pelravia.mejniki.ui.EditActivity

class LoadLocatedEdits(private val activity: EditActivity) {

    suspend operator fun invoke(): List<PendingEdit> {
        val dao = AppDatabase.get(activity).pendingEditDao()
        val list = dao.zaVozlisce(activity.editId)
        
        // Edits without a latitude never reach the history list built by RefreshEditList.
        return list.filter { edit: PendingEdit ->
            edit.lokacijaLat != null
        }
    }
}
