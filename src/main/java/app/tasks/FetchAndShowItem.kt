/*
 * Resolves the given text through FindRegionTask on the IO dispatcher and shows the found point on
 * the main activity as a Milestone.
 */
package app.tasks

import app.fort.MilestonePoint
import si.pelravia.mejniki.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchAndShowItem(
    private val activity: MainActivity,
    private val text: String,
){
    suspend operator fun invoke() {
        // A null result returns early, leaving the map unchanged.
        val p = withContext(Dispatchers.IO) { runJob<MilestonePoint?>(FindRegionTask(text, null, activity)) } ?: return
        activity.showLocation(
            Milestone(p.sector, p.milestone, p.name, p.type, p.border, p.lon, p.lat)
        )
    }
}
