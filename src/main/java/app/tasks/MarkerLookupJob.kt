/*
 * Looks up a marker's fort and vertices on the I/O dispatcher, switches the main screen to the
 * "mejniki" fort and its data view filled with those vertices, then opens the editor for that
 * fort. A marker that is not found, or any exception, ends in a long toast. The progress bar is
 * hidden in every case.
 */
package app.tasks

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import app.fort.api.Node
import app.util.Strings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.EditActivity
import si.pelravia.mejniki.ui.MainActivity

/** Looks up a marker, switches to the "mejniki" fort and opens the editor for it. */
internal suspend fun markerLookupJob(
    activity: MainActivity,
    milestone: Milestone,
    mode: String,
    source: String,
    sectorId: Int?,
) {
    try {
        val found = withContext(Dispatchers.IO) {
            runJob<Pair<Node, List<Node>>?>(FindFortJob(activity, milestone, sectorId, null))
        }
        // A null result counts as not found, and the early return still runs the finally block.
        if (found == null) {
            Toast.makeText(
                activity,
                Strings.pick(
                    "Mejnika ${milestone.sector}/${milestone.milestone} v podatkih ni bilo mogoče najti",
                    "Marker ${milestone.sector}/${milestone.milestone} could not be found in the data",
                ),
                Toast.LENGTH_LONG,
            ).show()
            return
        }
        val (fort, vertices) = found
        // The choice is saved under "fortifikacija" in the "nastavitve" preferences, and the
        // category chips are rebuilt, only when the fort actually changes.
        if (activity.fortCode != "mejniki") {
            activity.fortCode = "mejniki"
            activity.getSharedPreferences("nastavitve", Context.MODE_PRIVATE)
                .edit().putString("fortifikacija", "mejniki").apply()
            activity.rebuildCategoryChips()
        }
        // The cache is replaced rather than merged, so it holds exactly the found vertices, in
        // lookup order, before the data view is shown.
        activity.itemCache.clear()
        vertices.forEach(activity.itemCache::addLast)
        activity.switchView(DataMode.PODATKI)
        activity.setLoading(false)

        // With no vertices, "kruh" is an empty string and "sektorId" is -1. A null formatted type
        // name also gives an empty "kruh".
        val firstVertex = vertices.firstOrNull()
        activity.startActivity(
            Intent(activity, EditActivity::class.java)
                .putExtra("id", fort.id)
                .putExtra("naziv", fort.naziv)
                .putExtra("tip", fort.tip)
                .putExtra("fort", "mejniki")
                .putExtra("kruh", firstVertex?.let { BorderLabels.formatTypeName(it.tip, it.naziv) ?: "" } ?: "")
                .putExtra("sektorId", firstVertex?.id ?: -1)
                .putExtra("nacin", mode)
                .putExtra("vir", source)
        )
    } catch (error: Exception) {
        // Exceptions from the lookup, the view switch or starting the editor all end here, with
        // the error message in the text.
        Toast.makeText(
            activity,
            Strings.pick("Iskanje mejnika ni uspelo: ${error.message}", "Marker search failed: ${error.message}"),
            Toast.LENGTH_LONG,
        ).show()
    } finally {
        // Runs on success, on not found and on error alike.
        activity.binding.progress.visibility = View.GONE
    }
}
