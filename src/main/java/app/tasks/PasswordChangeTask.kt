/*
 * Changes the password on the IO dispatcher using the two entered fields, then clears both fields
 * and confirms with a toast. Any exception is shown as a toast instead.
 */
package app.tasks

import android.widget.EditText
import app.util.Strings
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Sprememba gesla. */
class PasswordChangeTask(
    val pw: EditText,
    val pw2: EditText,
    val notifier: ProfileScreen
) : suspend (CoroutineScope) -> Unit {
    /** Oblika, ki jo kliče javanska koda (ActionHandler) in jo zažene kot korutino; zadnji argument je vedno null. */
    constructor(pw: EditText, pw2: EditText, notifier: ProfileScreen, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
        this(pw, pw2, notifier)

    /**
     * Lets the task be passed where a suspend block over CoroutineScope is expected; the scope is
     * not used.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        try {
            withContext(Dispatchers.IO, suspendBlock<Any?>(ChangePasswordCoroutine(pw, pw2, null)))
            pw.setText(""); pw2.setText("")
            notifier.showToast(Strings.pick("Geslo spremenjeno.", "Password changed."))
        } catch (e: Exception) {
            notifier.showToast(e.message ?: "Error")
        }
    }
}
