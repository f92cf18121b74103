package app.tasks

import si.pelravia.mejniki.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchAndShowItem(
    private val activity: MainActivity,
    private val text: String,
){
    suspend operator fun invoke() {
        val p = withContext(Dispatchers.IO) { FindRegionTask(activity, text)() } ?: return
        activity.showLocation(
            Milestone(p.sector, p.milestone, p.name, p.type, p.border, p.lon, p.lat)
        )
    }
}
