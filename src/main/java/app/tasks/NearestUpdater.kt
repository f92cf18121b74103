/*
 * Fills the station view and the primary, secondary and GPS text rows for a location, using either
 * one fixed target point or the objects cached for the current fort. In target mode a single
 * marker row is built from the given point; otherwise the fort's nodes are ranked on the Default
 * dispatcher and the first two rows become the station view's next and previous entries. Labels
 * are matched against the activity cache to add object names, and every text is chosen between
 * Slovene and English through Strings.pick.
 */
package app.tasks

import android.location.Location
import android.view.View
import app.util.Strings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.MainActivity

/** Oznaka, azimut in razdalja cilja pod imeni, ki jih uporablja izpis spodaj. */
private val Target.label: String get() = oznaka
private val Target.azimuth: Float get() = azimut
private val Target.distanceMeters: Float get() = razdaljaM

/** Recomputes and renders the two-target "nearest" (or "target") display for the current location. */
internal class NearestUpdater(
    /** When non-null: direction to this one specific point. */
    private val target: GeoPoint?,
    private val activity: MainActivity,
    private val location: Location,
) {
    companion object {
        /** Object name as a "\n"-prefixed suffix, or empty when it is blank or equal to the code. */
        private fun getNote(target: GeoPoint?, activity: MainActivity, name: String): String {
            // In target mode the note is always the activity's default type; otherwise it is the
            // cached name of the object whose code equals the label, or empty when the fort is not
            // cached or no code matches.
            val objectType = if (target != null) {
                activity.defaultType
            } else {
                activity.cache[activity.currentFort]?.firstOrNull { it.code == name }?.name ?: ""
            }
            // For example, label "A12" with cached name "Tower" gives "\nTower", while a cached
            // name of "A12" gives "".
            return if (!objectType.isNullOrBlank() && objectType != name) "\n${objectType}" else ""
        }
    }

    suspend fun update() {
        val rows = if (target != null) {
            listOf(
                MainActivity.createMarkerInfo(
                    location,
                    target.lat,
                    target.lon,
                    target.name,
                    true,
                )
            )
        } else {
            // The fort is captured before fetching so that a fort change during the fetch can be
            // detected.
            val snapshotFort = activity.currentFort
            val nodes = MainActivity.fetchCachedNodes(activity, snapshotFort)
            // Returns early without touching the display if the current fort changed or a
            // repository is set, so the previous rows stay shown.
            if (snapshotFort != activity.currentFort || activity.repository != null) {
                return
            }
            // Only the first ranked row gets true as its fourth Target argument.
            withContext(Dispatchers.Default, suspendBlock<List<Target>>(LocationMarkerJob(nodes, location, null)))
                .mapIndexed { i, b -> Target(b.label, b.azimuth, b.distanceMeters, i == 0) }
        }
        val nearest = rows.getOrNull(0)
        val next = rows.getOrNull(1)
        // The nearest row fills the "next" slot and the second row the "previous" slot; in target
        // mode the second is always null.
        activity.binding.stationView.naslednji = nearest
        activity.binding.stationView.prejsnji = next
        val headline = Strings.pick(
            if (target != null) "Cilj" else "Najbližji",
            if (target != null) "Target" else "Nearest",
        )
        // Maps each label to its cached name, skipping rows with no cache entry or a blank name;
        // if a label repeats, the last mapping wins.
        activity.binding.stationView.imena = rows
            .mapNotNull { row ->
                activity.cache[activity.currentFort]?.firstOrNull { it.code == row.label }
                    ?.name
                    ?.takeIf { name -> name.isNotBlank() }
                    ?.let { row.label to it }
            }
            .toMap()
        // With no rows at all, the primary text falls back to the "no objects with a location"
        // message.
        val primary = nearest?.let { row ->
            "$headline  ${row.label}${
                getNote(target, activity, row.label)
            }\n${
                MainActivity.formatBearing(activity, row.azimuth)
            } · ${
                MainActivity.formatDistance(activity, row.distanceMeters)
            }"
        } ?: Strings.pick("Ni objektov z lokacijo", "No objects with a location")
        activity.binding.primaryText.text = primary
        val secondary = next?.let { row ->
            Strings.pick(
                "Naslednji najbližji  ${row.label}${
                    getNote(target, activity, row.label)
                }\n${MainActivity.formatBearing(activity, row.azimuth)} · ${
                    MainActivity.formatDistance(activity, row.distanceMeters)
                }",
                "Next nearest  ${row.label}${
                    getNote(target, activity, row.label)
                }\n${MainActivity.formatBearing(activity, row.azimuth)} · ${
                    MainActivity.formatDistance(activity, row.distanceMeters)
                }",
            )
        }.orEmpty()
        activity.binding.secondaryText.text = secondary
        // The secondary row is hidden whenever there is no second row, which is always the case in
        // target mode.
        activity.binding.secondaryRow.visibility = if (next != null) View.VISIBLE else View.GONE
        val acc = (if (location.hasAccuracy()) "${location.accuracy.toInt()} m" else "?")
        // The heading comes from the station view's movement direction, falling back to the device
        // azimuth when that is null.
        val heading = activity.binding.stationView.smerGibanja ?: activity.deviceAzimuth
        val headingStr = MainActivity.formatBearing(activity, heading)
        val secPart = "Natančnost GPS: $acc · smer: $headingStr"
        // The English line recomputes the same accuracy and heading inline rather than reusing acc
        // and headingStr.
        val engPart = "GPS accuracy: ${if (location.hasAccuracy()) "${location.accuracy.toInt()} m" else "?"} · heading: ${MainActivity.formatBearing(activity, activity.binding.stationView.smerGibanja ?: activity.deviceAzimuth)}"
        activity.binding.gpsText.text = Strings.pick(secPart, engPart)
    }
}
