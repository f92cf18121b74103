/*
 * Gets the current location with a 25-second limit and shows its coordinates and accuracy in a
 * confirmation dialog. On confirmation it saves the location on the IO dispatcher, writes a
 * journal entry and shows a toast. Failures end in a toast, and the progress indicator is hidden
 * and the submit button re-enabled on every exit.
 */
package app.tasks

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.fort.Journal
import app.util.Strings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import si.pelravia.mejniki.ui.EditActivity
import kotlin.coroutines.resume

/**
 * Nastavitev lokacije mejnika iz urejevalnika: pridobi trenutno GPS točko (največ 25 s),
 * po potrditvi v dialogu jo shrani, zapiše dogodek v dnevnik in to sporoči uporabniku.
 */
class SetLocationCoroutine(private val activity: EditActivity) {

    suspend fun run() {
        try {
            // On timeout this yields null, which leads to the GPS-failure toast.
            val location = withTimeoutOrNull(25_000L) {
                activity.awaitCurrentLocation()
            }
            if (location != null) {
                with(activity.b) {
                    progress.visibility = View.GONE
                }
                // format uses the default locale, so a Slovenian locale gives a comma as the
                // decimal separator; an accuracy of 3.46 shows as 3.5 m.
                val accuracy = if (location.hasAccuracy()) "%.1f".format(location.accuracy) + " m" else "neznana"
                val latitude = "%.7f".format(location.latitude)
                val longitude = "%.7f".format(location.longitude)
                val message = Strings.pick(
                    "To\u010dka " + latitude + ", " + "%.7f".format(location.longitude) + "\nNatan\u010dnost: " +
                        accuracy + "\n\nPrepi\u0161em obstoje\u010do lokacijo mejnika?",
                    "Point " + "%.7f".format(location.latitude) + ", " + longitude + "\nAccuracy: " +
                        accuracy + "\n\nOverwrite the existing marker location?"
                )
                // Suspends until the user answers. Set resumes with true, while Cancel and
                // cancelling the dialog resume with false, so each path resumes once.
                val confirmed = suspendCancellableCoroutine<Boolean> { cont ->
                    AlertDialog.Builder(activity)
                        .setTitle(Strings.pick("Nastavi lokacijo mejnika", "Set marker location"))
                        .setMessage(message)
                        .setPositiveButton(Strings.pick("Nastavi", "Set")) { _, _ -> cont.resume(true) }
                        .setNegativeButton(Strings.pick("Prekli\u010di", "Cancel")) { _, _ -> cont.resume(false) }
                        .setOnCancelListener { cont.resume(false) }
                        .show()
                }
                // Declining leaves the location unchanged; only the cleanup in finally runs.
                if (confirmed) {
                    with(activity.b) {
                        progress.visibility = View.VISIBLE
                    }
                    // An exception from the save skips the journal entry and the success toast and
                    // is reported by the catch below.
                    withContext(Dispatchers.IO) { runJob<Any?>(SaveLocationTask(activity, location, null)) }
                    Journal.logOk(
                        activity,
                        Strings.pick(
                            activity.getEntityLabel() + " (#" + activity.editId +
                                "): lokacija nastavljena (natan\u010dnost " + accuracy + ")",
                            activity.getEntityLabel() + " (#" + activity.editId + "): location set (accuracy " +
                                accuracy + ")"
                        )
                    )
                    Toast.makeText(
                        activity,
                        Strings.pick("\u2713 Lokacija mejnika nastavljena", "\u2713 Marker location set"),
                        Toast.LENGTH_LONG
                    ).show()
                }
            } else {
                Toast.makeText(
                    activity,
                    Strings.pick("GPS lokacije ni bilo mogo\u010de pridobiti.", "The GPS location could not be obtained."),
                    Toast.LENGTH_LONG
                ).show()
            }
        } catch (e: Exception) {
            // Falls back to a fixed text when the exception carries no message.
            val message = e.message ?: Strings.pick("Napaka pri nastavljanju lokacije", "Error while setting the location")
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
        } finally {
            // Runs alike after success, a declined dialog, a timeout or an error.
            with(activity.b) {
                progress.visibility = View.GONE
                submitButton.isEnabled = true
            }
        }
    }
}
