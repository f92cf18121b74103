/*
 * Reads the pending edits stored for the activity's editId from the app database and returns them
 * sorted newest first by createdAt.
 */
package app.tasks

import si.pelravia.mejniki.data.db.AppDatabase
import si.pelravia.mejniki.data.db.PendingEdit
import si.pelravia.mejniki.ui.EditActivity

/** Čakajoče spremembe od najnovejše do najstarejše. */
private val PendingEditComparator = compareByDescending<PendingEdit> { it.createdAt }

class PendingEditsLoader(
    private val activity: EditActivity,
) {
    suspend fun load(): List<PendingEdit> =
        AppDatabase.get(activity)
            .pendingEditDao()
            .zaVozlisce(activity.editId)
            .sortedWith(PendingEditComparator)
}
