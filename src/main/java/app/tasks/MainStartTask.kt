package app.tasks

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.MainActivity
import app.tasks.AddAzimuthOverlay as MapUiHelper

internal suspend fun MainActivity.mainStartTask(load: suspend () -> Unit) {
    try {
        withContext(Dispatchers.IO) { load() }
    } catch (t: Throwable) {
        MapUiHelper.showError(this, t)
    }
    // Runs even when load throws, so the data is reloaded after the error is shown.
    reloadData()
}
