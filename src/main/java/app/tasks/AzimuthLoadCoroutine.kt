/*
 * Runs a DistanceCalcJob for the id and azimuth on the IO dispatcher. On success it stores the
 * result and the azimuth, makes that azimuth active on the dial, redraws it and reloads the data;
 * a job failure goes to showError.
 */
package app.tasks

import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.MainActivity
import app.tasks.AddAzimuthOverlay as MapUiHelper

suspend fun CoroutineScope.azimuthLoadCoroutine(
    nodeId: Int,
    azimuth: Float,
    azimuths: ArrayList<Int>,
    compassView: AzimuthDialView,
    activity: MainActivity,
    statusView: TextView
) {
    // Only the job runs inside runCatching, so an exception thrown in onSuccess reaches the
    // caller.
    runCatching {
        withContext(Dispatchers.IO) { runJob<Int>(DistanceCalcJob(nodeId, azimuth, null)) }
    }.onSuccess { smer ->
        azimuths.add(smer)
        compassView.azimuti.add(azimuth)
        // The new azimuth was appended last; with three entries, aktivna becomes 2.
        compassView.aktivna = compassView.azimuti.size - 1
        compassView.invalidate()
        MapUiHelper.updateSectorText(compassView, statusView)
        activity.reloadData()
    }.onFailure { MapUiHelper.showError(activity, it) }
}
