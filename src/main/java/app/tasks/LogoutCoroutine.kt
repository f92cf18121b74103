/*
 * Counts queued unsent edits on the IO dispatcher, then shows a logout confirmation whose message
 * warns about them when the count is nonzero.
 */
package app.tasks

import androidx.appcompat.app.AlertDialog
import app.sync.PendingEditCounter
import app.util.Strings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.ProfilActivity

/**
 * Odjava iz aplikacije: pred potrditvijo prešteje neposlane spremembe v čakalni vrsti in
 * uporabnika nanje opozori.
 */
class LogoutCoroutine(private val activity: ProfilActivity) {

    suspend fun run() {
        // Only the count runs off the main thread; run resumes in the caller's context, which must
        // allow showing the dialog.
        val pending = withContext(Dispatchers.IO) { PendingEditCounter(activity).count() }
        val message =
            if (pending == 0) Strings.pick("Odjavim te iz aplikacije?", "Log out of the app?")
            else Strings.pick("V čakalni vrsti je še " + pending + " neposlanih sprememb. Ostanejo na telefonu " +
                "in se pošljejo po naslednji prijavi. Odjavim te?",
                "There are still " + pending + " unsent changes in the queue. They stay on the phone " +
                "and are sent after the next login. Log out?")
        // Only the positive button acts, through ProfileUpdateDialogListener with argument 1.
        // Cancel has a null listener, so it just dismisses the dialog.
        AlertDialog.Builder(activity)
            .setTitle(Strings.pick("Odjava", "Log out"))
            .setMessage(message)
            .setPositiveButton(Strings.pick("Odjava", "Log out"),
                ProfileUpdateDialogListener(activity, 1))
            .setNegativeButton(Strings.pick("Prekliči", "Cancel"), null)
            .show()
    }
}
