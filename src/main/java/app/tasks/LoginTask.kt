package app.tasks

import android.content.Intent
import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.tasks.Analytics as CredentialStore
import app.util.Strings
import si.pelravia.mejniki.ui.LoginActivity
import si.pelravia.mejniki.ui.MainActivity

internal suspend fun LoginActivity.loginTask(email: String, geslo: String) {
    try {
        // Prijavi se.
        withContext(Dispatchers.IO) { App.api.auth.login(email, geslo) }
        // Zapomni si poverilnice.
        CredentialStore.prefs.edit()
            .putString("cred_email", email)
            .putString("cred_geslo", geslo)
            .apply()
        // Passes the launching intent's data on to MainActivity, and finish removes login from the
        // back stack.
        startActivity(Intent(this, MainActivity::class.java).apply { data = intent?.data })
        finish()
    } catch (e: Exception) {
        b.errorText.text = e.message ?: Strings.pick("Prijava ni uspela", "Login failed")
    } finally {
        // Hidden after both success and failure.
        b.progress.visibility = View.GONE
    }
}
