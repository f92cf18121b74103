/*
 * Runs DeleteAccountJob with code 2 on the IO dispatcher, then clears the stored preferences and
 * restarts at the login screen.
 */
package app.tasks

import android.content.Intent
import androidx.core.content.edit
import app.tasks.Analytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.LoginActivity

/** Odjava v profilu. */
class ProfileLogoutTask(val host: ProfileScreen) {

    suspend fun run() {
        try {
            withContext(Dispatchers.IO) {
                runJob<Unit>(DeleteAccountJob(2, null))
            }
            val activity = host.activity
            // The preferences are cleared only after the job has returned without an exception. On
            // failure, only the toast is shown.
            Analytics.prefs.edit { clear() }

            // finishAffinity closes this task's activities before the login screen starts, so Back
            // does not return to the profile.
            activity.finishAffinity()
            activity.startActivity(Intent(activity, LoginActivity::class.java))
        } catch (e: Exception) {
            host.showToast(e.message ?: "Error")
        }
    }
}
