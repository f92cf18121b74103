/*
 * Runs a UserFormSubmit job on the IO dispatcher, then shows a toast and reloads the profile, or
 * shows the exception message if the job fails.
 */
package app.tasks

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.Strings

/** Shrani podatke v ozadju in sporoči izid. */
suspend fun saveAction(owner: ProfileScreen) {
    try {
        withContext(Dispatchers.IO) { runJob<Any?>(UserFormSubmit(owner, null)) }
        owner.showToast(Strings.pick("Podatki shranjeni.", "Saved."))
        owner.activity.loadProfile()
    } catch (e: Exception) {
        owner.showToast(e.message ?: "Error")
    }
}
