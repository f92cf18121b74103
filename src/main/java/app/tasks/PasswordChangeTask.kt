package app.tasks

import android.widget.EditText
import app.util.Strings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Sprememba gesla. */
class PasswordChangeTask(
    val pw: EditText,
    val pw2: EditText,
    val notifier: ProfileScreen
) {

    suspend fun run() {
        try {
            withContext(Dispatchers.IO) { ChangePasswordCoroutine(pw, pw2) }
            pw.setText(""); pw2.setText("")
            notifier.showToast(Strings.pick("Geslo spremenjeno.", "Password changed."))
        } catch (e: Exception) {
            notifier.showToast(e.message ?: "Error")
        }
    }
}
