/*
 * Runs the job built from the message field and notify checkbox on the IO dispatcher. Only after
 * it returns does it toast a confirmation and reset both inputs. Any exception toasts its message,
 * or "Error", and leaves the inputs as typed.
 */
package app.tasks

import android.widget.CheckBox
import android.widget.EditText
import app.util.Strings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MessageSender(private val owner: ProfileScreen, private val messageField: EditText, private val notifyCheckBox: CheckBox) {
    suspend fun send() {
        try {
            withContext(Dispatchers.IO) { runJob<Unit>(SendMessageCoroutine(messageField, notifyCheckBox, null)) }
            owner.showToast(Strings.pick("Sporočilo je poslano administratorju.", "Message sent to the administrator."))
            messageField.setText("")
            notifyCheckBox.isChecked = false
        } catch (e: Exception) {
            owner.showToast(e.message ?: "Error")
        }
    }
}
