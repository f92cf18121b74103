package app.tasks

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.MainActivity

// Po nalaganju v ozadju ponovno izrise trenutni seznam.
internal suspend fun refreshMainListTask(activity: MainActivity) {
    // Waits for FortLoadContinuation to finish before redrawing.
    withContext(Dispatchers.IO) { runJob<Unit>(FortLoadContinuation(activity, null)) }
    // Redraws currentList as cached data.
    activity.refreshList(activity.currentList, true)
}
