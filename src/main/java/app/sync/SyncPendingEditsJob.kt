/*
 * Sends each queued edit through PendingEditSender on the IO dispatcher and reports progress to
 * the optional listener. It then reads the remaining queue size back from the database and logs a
 * summary whose level depends on what is left.
 */
package app.sync

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.data.db.AppDatabase
import app.fort.Journal
import app.util.Strings

/** Sinhronizira čakajoča urejanja s strežnikom. */
internal class SyncPendingEditsJob(
    private val appContext: Context,
    private val listener: ((Int, Int, String) -> Unit)?,
) {
    /** Odpošlje vsa čakajoča urejanja in vrne povzetek. */
    suspend fun run(): SendSummary {
        val dao = AppDatabase.get(appContext).pendingEditDao()
        val vsi = dao.vsi()
        Journal.logInfo(appContext,
            Strings.pick("Sync: v čakalni vrsti ${vsi.size}", "Sync: ${vsi.size} in the queue"))
        var poslanih = 0
        // Holds only the latest failure's message, because later errors overwrite earlier ones.
        var nazadnje: String? = null
        var cakaNaWifi = 0
        // Iterates the snapshot read above, so edits queued during the loop wait for the next run.
        for ((i, pending) in vsi.withIndex()) {
            listener?.invoke(i + 1, vsi.size, "${pending.naziv} (#${pending.vozliscoId})")
            val status = withContext(Dispatchers.IO) { PendingEditSender(appContext, pending).send() }
            if (status.success) poslanih++
            else nazadnje = status.error ?: Strings.pick("napaka povezave", "connection error")
            if (status.waitingForWifi) cakaNaWifi++
        }
        // Re-read from the database rather than computed, so it reflects what sending actually
        // removed.
        val ostalo = dao.stevilo()
        if (ostalo == 0) {
            Journal.logOk(appContext,
                Strings.pick("Sync končan: poslanih $poslanih, vrsta je prazna",
                    "Sync finished: $poslanih sent, the queue is empty"))
        } else if (cakaNaWifi == ostalo) {
            // Example: 5 queued, 3 sent and 2 left that are both waiting for Wi-Fi gives this info
            // entry. If only 1 of the 2 waits, an error entry is logged instead.
            Journal.logInfo(appContext,
                Strings.pick("Sync končan: poslanih $poslanih, $cakaNaWifi video čaka na Wi-Fi",
                    "Sync finished: $poslanih sent, $cakaNaWifi video(s) waiting for Wi-Fi"))
        } else {
            Journal.logError(appContext,
                Strings.pick("Sync končan: poslanih $poslanih, v vrsti ostaja $ostalo",
                    "Sync finished: $poslanih sent, $ostalo remaining in the queue"))
        }
        return SendSummary(poslanih, ostalo, cakaNaWifi, nazadnje)
    }
}
