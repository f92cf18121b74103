/*
 * Turns a confirmed GPS fix into a queued location report for the edited entity, then tries to
 * send it. The steps in run must stay in this order: a first fix with a 20-second timeout, a
 * distance check against the marker position, user confirmation, and a second fix that must report
 * accuracy of 10 m or better. Only then come the local insert and a send attempt. Each failed
 * check shows a toast and returns early. reportStatus turns the send result into a message and
 * reloads the activity's data.
 */
package app.tasks

import android.location.Location
import android.view.View
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import si.pelravia.mejniki.data.db.AppDatabase
import si.pelravia.mejniki.data.db.PendingEdit
import si.pelravia.mejniki.ui.EditActivity
import app.sync.SendStatus
import app.sync.PendingEditSender
import app.fort.Journal
import app.util.Strings

/**
 * Pridobi trenutno lokacijo, preveri bližino mejnika in natančnost ter — po potrditvi —
 * jo shrani v lokalno čakalno vrsto in poskusi poslati. Uporablja metodo
 * [EditActivity.confirmCaptureReady].
 */
class SubmitLocationJob(private val activity: EditActivity) {

    suspend fun run() {
        try {
            // Svež GPS posnetek (največ 20 s).
            val loc = withTimeoutOrNull(20_000) { activity.awaitCurrentLocation() }
            // withTimeoutOrNull yields null when no fix arrives within 20 000 ms, so a timeout
            // ends the job here.
            if (loc == null) {
                Toast.makeText(activity, Strings.pick(
                    "GPS lokacije ni bilo mogoče pridobiti. Poskusi na odprtem.",
                    "The GPS location could not be obtained. Try in the open."
                ), Toast.LENGTH_LONG).show()
                return
            }

            // Če ima mejnik lokacijo, mora biti uporabnik dovolj blizu.
            // Par hrani dolžino v prvem in širino v drugem elementu.
            val marker = withContext(Dispatchers.IO) { runJob<Pair<Double, Double>?>(MilestoneLocator(activity, null)) }
            // When MilestoneLocator returns null, the marker has no stored position and the
            // distance check is skipped entirely.
            if (marker != null) {
                val dist = FloatArray(1)
                Location.distanceBetween(
                    loc.latitude, loc.longitude,
                    marker.second, marker.first, dist
                )
                // The value from getMapMinHeight is used as the limit in metres. A fix 85 m away
                // with a limit of 50 is rejected, and the toast shows both numbers truncated to
                // whole metres.
                val limit = activity.getMapMinHeight()
                if (dist[0] > limit) {
                    Toast.makeText(activity, Strings.pick(
                        "Mejnik je predaleč (${dist[0].toInt()} m). " +
                        "Za javljanje lokacije moraš biti v bližini (do ${limit.toInt()} m).",
                        "The marker is too far away (${dist[0].toInt()} m). " +
                        "To report a location you must be nearby (within ${limit.toInt()} m)."
                    ), Toast.LENGTH_LONG).show()
                    return
                }
            }
            // The progress bar is hidden while confirmation is pending and shown again only after
            // a positive answer. A false result returns, and the finally block re-enables the
            // button.
            activity.b.progressBar.visibility = View.GONE
            val confirmed = activity.confirmCaptureReady()
            if (!confirmed) return

            // Pridobi tudi višjo točnost pozicije po potrditvi.
            activity.b.progressBar.visibility = View.VISIBLE

            // Za priporočeni zapis ponovno preveri lokacijo z višjo natančnostjo,
            // če jo naprava lahko pridobi.
            val highAccuracyLocation = loc
            // If the second fix times out, the first fix is reused, so the accuracy check below
            // still runs on a real location.
            val preciseLoc = withTimeoutOrNull(20_000) { activity.awaitCurrentLocation() } ?: highAccuracyLocation
            // A fix without accuracy fails this check. An accuracy of 12.3 m is rejected and
            // reported as "12.3 m", while 9.8 m passes.
            if (!preciseLoc.hasAccuracy() || preciseLoc.accuracy > 10f) {
                Toast.makeText(
                    activity,
                    Strings.pick(
                        "Natančnost trenutne lokacije je ${if (preciseLoc.hasAccuracy()) "%.1f m".format(preciseLoc.accuracy) else "neznana"} — potrebnih je 10 m ali manj. Poskusi znova na odprtem.",
                        "The accuracy of the current location is ${if (preciseLoc.hasAccuracy()) "%.1f m".format(preciseLoc.accuracy) else "neznana"} — 10 m or better is required. Try again in the open."
                    ),
                    Toast.LENGTH_LONG
                ).show()
                return
            }

            // Lokacija najprej v lokalno čakalno vrsto (offline-first),
            // nato jo poskusi poslati na strežnik.
            val entityId = activity.getEditId()
            val mejnikNaziv = (activity.getParentJson()?.optString("naziv")?.ifBlank { null }
                ?: activity.getEntityName())
            // The entry carries only location data: bodyJson is an empty JSON object and there is
            // no photo. The name falls back to getEntityName when the parent JSON has no non-blank
            // naziv.
            val editObj = PendingEdit(
                vozliscoId   = entityId,
                naziv        = mejnikNaziv,
                bodyJson     = "{}",
                photoPath    = null,
                sektorId     = activity.getSectorId(),
                lokacijaLat  = preciseLoc.latitude,
                lokacijaLon  = preciseLoc.longitude,
                lokacijaNatancnost = preciseLoc.accuracy,
                lokacijaSektor = activity.getBreadcrumbTitle(),
                lokacijaMejnik = activity.getParentJson()?.optString("naziv")?.ifBlank { null }
                    ?: activity.getEntityName(),
            )
            val editDao = AppDatabase.get(activity).pendingEditDao()
            // The insert happens before any send attempt, so the report stays in the local queue
            // even if sending fails. The returned id is copied into the entry passed to
            // PendingEditSender.
            val id = withContext(Dispatchers.IO) { PendingEditInserter(editDao, editObj)() }
            Journal.logOk(activity,
                "${editObj.naziv} (#$entityId): javljena lokacija (natančnost ${"%.1f".format(preciseLoc.accuracy)} m)")

            val sendStatus = withContext(Dispatchers.IO) {
                PendingEditSender(activity, editObj.copy(id = id)).send()
            }
            reportStatus(sendStatus)
        } finally {
            // Runs on every exit, including early returns and exceptions, so the progress bar is
            // hidden and the submit button re-enabled whatever path run took.
            activity.b.progressBar.visibility = View.GONE
            activity.b.submitButton.isEnabled = true
        }
    }

    /**
     * Prikaže izid pošiljanja in osveži prikaz.
     */
    private fun reportStatus(sendStatus: SendStatus) {
        // Any unsuccessful status is reported as queued for a later Sync, whatever caused it. Both
        // outcomes then reach the reload calls below.
        if (sendStatus.success) {
            Toast.makeText(
                activity,
                Strings.pick(
                    "✓ Lokacija mejnika shranjena na strežnik",
                    "✓ Marker location saved to the server"
                ),
                Toast.LENGTH_LONG
            ).show()
        } else {
            Toast.makeText(
                activity,
                Strings.pick(
                    "Ni signala — lokacija je v čakalni vrsti, pošlješ jo z gumbom Sync",
                    "No signal — the location is in the queue, send it with the Sync button"
                ),
                Toast.LENGTH_LONG
            ).show()
        }
        // Osveži prikaz glede na novo stanje.
        activity.startAsyncLoad()
        activity.refreshCoverAsync()
    }
}
