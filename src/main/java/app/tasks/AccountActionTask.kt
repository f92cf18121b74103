package app.tasks

import android.content.Intent
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.LoginActivity
import si.pelravia.mejniki.ui.ProfilActivity
import kotlin.coroutines.Continuation

/**
 * Odjava po potrditvi (ProfilActivity.requestAccountAction): strežniku sporoči odjavo, pobriše sejo
 * in shranjene prijavne podatke (ID naprave ostane, ker strežnik z njim šteje naprave) ter odpre prijavo.
 * Neposlane spremembe ostanejo v čakalni vrsti za naslednjo prijavo.
 */
class AccountActionTask(
    private val activity: ProfilActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Odjava na strežniku je vljudnost: brez povezave se seja vseeno konča na telefonu.
        withContext(Dispatchers.IO) { runJob<Any?>(LogoutRequest(2, null)) }
        // The device ID is read before clear() so the same edit can put it back; without it the
        // server would count a new device.
        val napravaId = Analytics.prefs.getString("naprava_id", null)
        val urejanje = Analytics.prefs.edit().clear()
        if (napravaId != null) urejanje.putString("naprava_id", napravaId)
        // The in-memory values are cleared at once, before the login screen opens; only the disk
        // write is asynchronous.
        urejanje.apply()
        activity.b.progressBar.visibility = View.GONE
        // Closes every screen of the task below this one too, so Back cannot return to the
        // logged-out profile.
        activity.finishAffinity()
        activity.startActivity(Intent(activity, LoginActivity::class.java))
    }
}
