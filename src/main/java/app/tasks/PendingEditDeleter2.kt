package app.tasks

import si.pelravia.mejniki.data.db.AppDatabase
import si.pelravia.mejniki.data.db.PendingEdit
import si.pelravia.mejniki.ui.EditActivity

/** Deletes the given pending edit from the local database. */
suspend fun deletePendingEdit(
    activity: EditActivity,
    edit: PendingEdit
) {
    // No dispatcher switch is made here; the caller's context is kept.
    AppDatabase.get(activity).pendingEditDao().izbrisi(edit)
}
