/*
 * Inserts a pending edit via the DAO, returning the DAO's result.
 */
package app.tasks

import si.pelravia.mejniki.data.db.PendingEdit
import si.pelravia.mejniki.data.db.PendingEditDao

suspend fun PendingEditInsertJob(
    dao: PendingEditDao,
    e: PendingEdit
) = dao.insert(e)
