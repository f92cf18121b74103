/*
 * Saves an azimuth on the IO dispatcher. On success it adds the angle to the dial, resets the
 * dial's active index, redraws the dial, refreshes the sector text and reloads the screen's data.
 * A failure is reported only through AddAzimuthOverlay.
 */
package app.tasks

import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.MainActivity

suspend fun MainActivity.updateAzimuth(predmetId: Boolean, fortId: Int, passDeg: Float,
                                       fortAzimuthIds: ArrayList<Int>,
                                       sky: AzimuthDialView, content: TextView) {
    val result = runCatching {
        withContext(Dispatchers.IO) { upsertAzimuth(predmetId, fortId, passDeg) }
    }
    val azimutId = result.getOrNull()
    if (azimutId != null) {
        // The returned id is tracked in the list only when predmetId is false.
        if (!predmetId) fortAzimuthIds.add(azimutId)
        sky.azimuti.add(passDeg)
        sky.aktivna = 0
        sky.invalidate()
        AddAzimuthOverlay.updateSectorText(sky, content)
        reloadData()
    }
    // This runs only when the save threw, because then getOrNull above was null.
    result.exceptionOrNull()?.let { e -> AddAzimuthOverlay.showError(this, e) }
}
