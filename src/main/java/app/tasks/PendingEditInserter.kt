package app.tasks

import si.pelravia.mejniki.data.db.PendingEdit
import si.pelravia.mejniki.data.db.PendingEditDao

/** Inserts a pending edit through the DAO and returns the result. */
class PendingEditInserter(
    private val dao: PendingEditDao,
    private val edit: PendingEdit
) {
    /**
     * Returns whatever the DAO insert returns. This runs in the caller's coroutine context.
     */
    suspend operator fun invoke() = dao.insert(edit)
}
