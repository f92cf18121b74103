/*
 * Runs FetchFortLocations on the IO dispatcher and converts each returned SightingLocation into a
 * ReportedPoint with the same fields. The list is passed to activity.map.setLocationsGeoJson. Any
 * Exception from the fetch, the conversion or the map update is caught and shown as a long toast
 * that includes its message.
 */
package app.tasks

import android.widget.Toast
import app.fort.api.SightingLocation
import app.util.Strings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.MainActivity

/**
 * Fetches previously reported locations and passes them to the map.
 * A failure is shown as a toast.
 */
class ReportedLocationsLoader(
    private val activity: MainActivity
) {
    suspend operator fun invoke() {
        try {
            val points = withContext(Dispatchers.IO) { runJob<List<SightingLocation>>(FetchFortLocations(activity, null)) }
            activity.map.setLocationsGeoJson(
                points.mapTo(ArrayList()) {
                    // Fields are passed by position, so their order must match ReportedPoint's
                    // constructor.
                    ReportedPoint(it.fid, it.sektor, it.mejnik,
                        it.accuracyM, it.vneseno, it.uporabnik, it.lon, it.lat)
                }
            )
        } catch (e: Exception) {
            Toast.makeText(
                activity,
                Strings.pick("Javljenih lokacij ni bilo mogoče naložiti: ${e.message}",
                    "Reported locations could not be loaded: ${e.message}"),
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
