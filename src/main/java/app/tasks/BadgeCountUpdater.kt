package app.tasks

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.MainActivity

// Osvezi stevilko na znacki v glavni aktivnosti.
internal suspend fun badgeCountUpdater(activity: MainActivity) {
    // The count is fetched on the IO dispatcher, and the views are set only after it returns.
    val count = withContext(Dispatchers.IO) { fetchCountTask() }
    activity.binding.badgeHolder.visibility = View.VISIBLE
    // The holder always becomes visible, but a count of zero or less hides the number itself.
    activity.binding.badgeCount.visibility = if (count <= 0) View.GONE else View.VISIBLE
    // Counts above 99 are capped in the text, so 150 shows "99+".
    activity.binding.badgeCount.text = if (count > 99) "99+" else count.toString()
}

// Število s strežnika prebere dekompilirano opravilo FetchCountTask.
private suspend fun fetchCountTask(): Int = runJob(FetchCountTask(2, null))
