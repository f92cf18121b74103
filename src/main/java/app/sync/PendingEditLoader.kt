package app.sync

import android.content.Context
import si.pelravia.mejniki.data.db.AppDatabase

/** Naloži oznake iz lokalne baze čakajočih urejanj. */
internal class PendingEditLoader(private val context: Context) {
    /**
     * Runs a fresh query on each call; the result type follows the DAO.
     */
    suspend fun load() = AppDatabase.get(context).pendingEditDao().oznake()
}
