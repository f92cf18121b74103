package app.sync

import android.content.Context
import si.pelravia.mejniki.data.db.AppDatabase

/** Šteje čakajoče lokalne urejanja iz baze. */
internal class PendingEditCounter(private val context: Context) {
    /**
     * Queries the database on every call; nothing is cached.
     */
    suspend fun count(): Int = AppDatabase.get(context).pendingEditDao().stevilo()
}
