/*
 * Opens a tapped node. Milestones are looked up on the map, and if not found they are opened in
 * EditActivity instead. Other node types get their coordinates from mapJobService and are shown as
 * objects.
 */
package app.tasks

import android.content.Intent
import app.tasks.TableRow as Node
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.EditActivity
import si.pelravia.mejniki.ui.MainActivity

/** Odpre izbrano vozlišče: mejnik na karti (ali v urejanju, če ga na karti ni),
    ostale točke s koordinatami. */
suspend fun openPointTask(node: Node, activity: MainActivity) {
    if (node.type == "mejnik") {
        var m = activity.karta.findMilestone(node.sectorName, node.name, node.zdrmId)
        // A miss may mean the milestone layer is not loaded yet. Map data is fetched once and the
        // lookup retried, and a null JSON skips the retry.
        if (m == null) {
            val json = withContext(Dispatchers.IO) { activity.loadMapData() }
            if (json != null) {
                activity.karta.loadMilestonesJson(json)
                m = activity.karta.findMilestone(node.sectorName, node.name, node.zdrmId)
            }
        }
        if (m != null) activity.showMilestone(m)
        else activity.startActivity(Intent(activity, EditActivity::class.java)
            .putExtra("id", node.id)
            .putExtra("naziv", node.name)
            .putExtra("tip", node.type)
            .putExtra("fort", activity.fortCode)
            .putExtra("kruh", node.sector)
            .putExtra("sektorId", node.sectorId ?: -1))
    } else {
        val o = withContext(Dispatchers.IO) { activity.mapJobService(node) }
        // When mapJobService returns null, NaN is passed for both longitude and latitude.
        activity.showObject(node.id, node.name, node.zdrmId,
            o?.lon ?: Double.NaN, o?.lat ?: Double.NaN, activity.fortCode)
    }
}
