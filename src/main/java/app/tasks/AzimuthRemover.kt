package app.tasks

import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.MainActivity

internal class AzimuthRemover(
    private val index: Int,
    private val azimuths: ArrayList<Target>,
    private val azimuthIndex: Int,
    private val azimuthView: AzimuthDialView,
    private val activity: MainActivity,
    private val sectorText: TextView,
) {
    suspend fun remove() {
        val deleted = runCatching {
            withContext(Dispatchers.IO) {
                DeleteSectorAction(index).invoke()
            }
        }.onSuccess {
            azimuths.removeAt(azimuthIndex)
            azimuthView.azimuti.removeAt(azimuthIndex)
            azimuthView.aktivna = azimuthView.azimuti.size - 1
            azimuthView.invalidate()
            updateSectorText(azimuthView, sectorText)
            MainActivity.reloadData(activity)
        }
        deleted.onFailure { showError(activity, it) }
    }
}
