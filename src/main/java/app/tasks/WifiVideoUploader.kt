package app.tasks

import app.sync.SyncPendingEditsJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.MainActivity
import kotlin.coroutines.Continuation

/** Ko je povezava spet na voljo, pošlje čakajoča urejanja, tudi videe, ki so čakali na Wi-Fi. */
class WifiVideoUploader(
    private val activity: MainActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : EditScreenJob() {
    override suspend fun run() {
        if (Analytics.offlineMode) return
        withContext(Dispatchers.IO) { SyncPendingEditsJob(activity.applicationContext, null).run() }
        activity.reloadData()
    }
}
