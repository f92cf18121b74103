package app.tasks

import android.widget.Toast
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
            val points = withContext(Dispatchers.IO) { FetchFortLocations(activity)() }
            activity.map.setLocationsGeoJson(
                points.map {
                    ReportedPoint(it.fid, it.sector, it.milestone,
                        it.accuracyM, it.entered, it.user, it.lon, it.lat)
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
