/*
 * Shows the previous and next milestone around a location. A neighbor lookup runs on the Default
 * dispatcher, and each neighbor becomes a Target labelled "sector/milestone" with its distance in
 * meters and its bearing normalized to 0–360. The next milestone drives the primary text and the
 * previous one the secondary text; when either is missing, an end-of-line or start-of-line message
 * is shown instead. The GPS row is filled exactly as in the nearest display.
 */
package app.tasks

import android.location.Location
import app.fort.AreaNeighbors
import app.fort.MilestonePoint
import app.util.Strings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.MainActivity

/** Recomputes and renders the prev/next milestone navigation for the current location. */
internal class PrevNextUpdater(
    private val activity: MainActivity,
    private val location: Location,
    private val forward: Boolean,
) {
    suspend fun update() {
        val neighbor = withContext(Dispatchers.Default) {
            runJob<AreaNeighbors>(NearestMarkerCoroutine(activity, location, forward, null))
        }
        // The fourth Target argument is false for the previous milestone and true for the next,
        // independent of the forward field, which only reaches the neighbor lookup.
        val previous = buildStation(location, neighbor.previous, false)
        val next = buildStation(location, neighbor.next, true)
        activity.binding.stationView.prejsnji = previous
        activity.binding.stationView.naslednji = next
        val primary = next?.let { row ->
            Strings.pick(
                "Naslednji  ${row.oznaka}\n${MainActivity.formatBearing(activity, row.azimut)} · ${
                    MainActivity.formatDistance(activity, row.razdaljaM)
                }",
                "Next  ${row.oznaka}\n${MainActivity.formatBearing(activity, row.azimut)} · ${
                    MainActivity.formatDistance(activity, row.razdaljaM)
                }",
            )
        } ?: Strings.pick("Naslednji: konec črte", "Next: end of the line")
        activity.binding.primaryText.text = primary
        val secondary = previous?.let { row ->
            Strings.pick(
                "Prejšnji  ${row.oznaka}\n${MainActivity.formatBearing(activity, row.azimut)} · ${
                    MainActivity.formatDistance(activity, row.razdaljaM)
                }",
                "Previous  ${row.oznaka}\n${MainActivity.formatBearing(activity, row.azimut)} · ${
                    MainActivity.formatDistance(activity, row.razdaljaM)
                }",
            )
        } ?: Strings.pick("Prejšnji: začetek črte", "Previous: start of the line")
        activity.binding.secondaryText.text = secondary
        val acc = (if (location.hasAccuracy()) "${location.accuracy.toInt()} m" else "?")
        val heading = activity.binding.stationView.smerGibanja ?: activity.deviceAzimuth
        val headingStr = MainActivity.formatBearing(activity, heading)
        val secPart = "Natančnost GPS: $acc · smer: $headingStr"
        val engPart = "GPS accuracy: ${if (location.hasAccuracy()) "${location.accuracy.toInt()} m" else "?"} · heading: ${MainActivity.formatBearing(activity, activity.binding.stationView.smerGibanja ?: activity.deviceAzimuth)}"
        activity.binding.gpsText.text = Strings.pick(secPart, engPart)
    }

    companion object {
        /**
         * Returns null when there is no milestone on that side.
         */
        fun buildStation(location: Location, milestone: MilestonePoint?, forward: Boolean): Target? =
            milestone?.let {
                // distanceBetween writes the distance in meters to index 0 and the initial bearing
                // to index 1, so the array needs at least two slots.
                val distance = FloatArray(2)
                Location.distanceBetween(location.latitude, location.longitude, it.lat, it.lon, distance)
                // Bearings arrive in the range -180..180; for example -90 becomes 270, while 45
                // stays 45.
                val bearing = if (distance[1] < 0f) distance[1] + 360f else distance[1]
                // For example, sector 3 and milestone 17 give the label "3/17".
                Target("${it.sector}/${it.milestone}", bearing, distance[0], forward)
            }
    }
}
