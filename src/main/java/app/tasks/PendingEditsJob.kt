package app.tasks

import si.pelravia.mejniki.data.db.AppDatabase
import si.pelravia.mejniki.ui.EditActivity

/** Reads the pending edits of the edited node, sorted. */
internal suspend fun pendingEditsJob(activity: EditActivity) =
    AppDatabase.get(activity).pendingEditDao().zaVozlisce(activity.editId).sortedByDescending { it.createdAt }
