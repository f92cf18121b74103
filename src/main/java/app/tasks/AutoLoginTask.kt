package app.tasks

import android.view.View
import android.widget.Toast
import app.util.Strings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.ProfilActivity
import kotlin.coroutines.Continuation

/**
 * Ponovna prijava s shranjenima "cred_email" in "cred_geslo": nova seja na strežniku, nato
 * znova naloži profil. Med prijavo sta gumba za prijavo in odjavo onemogočena.
 */
class AutoLoginTask(
    private val activity: ProfilActivity,
    private val email: String,
    private val geslo: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            withContext(Dispatchers.IO) { App.api.auth.login(email, geslo) }
            Toast.makeText(activity, Strings.pick("Ponovno prijavljen.", "Logged in again."), Toast.LENGTH_SHORT).show()
            // The progress bar is hidden here only on failure.
            activity.loadProfile()
        } catch (e: Exception) {
            activity.b.progressBar.visibility = View.GONE
            Toast.makeText(activity, e.message ?: Strings.pick("Prijava ni uspela.", "Login failed."), Toast.LENGTH_LONG).show()
        } finally {
            activity.b.exportButton.isEnabled = true
            activity.b.deleteButton.isEnabled = true
        }
    }
}
