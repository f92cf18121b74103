package app.tasks

import android.widget.Toast
import app.util.Strings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.MainActivity

/**
 * Premakne karto na vrstico seznama: mejnik poišče med mejniki karte (po potrebi jih naloži),
 * drugo vozlišče med objekti karte po oznaki.
 */
suspend fun markerCameraMover(row: TableRow, activity: MainActivity) {
    val karta = activity.karta
    if (row.type == "mejnik") {
        var m = karta.findMilestone(row.sectorName, row.name, row.zdrmId)
        // A miss may only mean the milestones are not loaded yet, so map data is read off the main
        // thread and the search is repeated once.
        if (m == null) {
            val json = withContext(Dispatchers.IO) { activity.loadMapData() }
            // A null result leaves m null, which ends in the toast below.
            if (json != null) {
                karta.loadMilestonesJson(json)
                m = karta.findMilestone(row.sectorName, row.name, row.zdrmId)
            }
        }
        if (m != null) {
            karta.selectedMilestone = m
            karta.animateToLocation(m.lon, m.lat, 17.0)
            return
        }
    } else {
        val o = activity.mapJobService(row)
        if (o != null) {
            karta.animateToLocation(o.lon, o.lat, 17.0)
            return
        }
    }
    // Reached only when no location was found for either kind of row, including when map data
    // could not be loaded.
    Toast.makeText(activity, Strings.pick("Točka nima lokacije na karti.", "This point has no location on the map."),
        Toast.LENGTH_SHORT).show()
}
