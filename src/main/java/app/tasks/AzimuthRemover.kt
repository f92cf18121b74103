/*
 * Deletes a sector entry on the IO dispatcher and, if that succeeds, removes the matching azimuth
 * from both the caller's list and the dial view, selects the dial's last remaining entry, redraws
 * it, refreshes the sector text and reloads the activity's data. If the deletion throws, an error
 * is shown and neither list is touched. The class is itself a suspend function of a
 * CoroutineScope, so it can be launched directly; invoke ignores the scope and delegates to
 * remove.
 */
package app.tasks

import android.widget.TextView
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.MainActivity
import app.tasks.AddAzimuthOverlay as MapUiHelper

internal class AzimuthRemover(
    private val index: Int,
    private val azimuths: ArrayList<Target>,
    private val azimuthIndex: Int,
    private val azimuthView: AzimuthDialView,
    private val activity: MainActivity,
    private val sectorText: TextView,
) : suspend (CoroutineScope) -> Unit {
    /** Oblika, ki jo kliče javanska koda (ActionRunner2) in jo zažene kot korutino; zadnji argument je vedno null. */
    constructor(index: Int, azimuths: ArrayList<Target>, azimuthIndex: Int, azimuthView: AzimuthDialView,
                activity: MainActivity, sectorText: TextView, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
        this(index, azimuths, azimuthIndex, azimuthView, activity, sectorText)

    override suspend fun invoke(scope: CoroutineScope) = remove()

    suspend fun remove() {
        val deleted = runCatching {
            withContext(Dispatchers.IO, suspendBlock<Unit>(DeleteSectorAction(index, null)))
        }.onSuccess {
            // The same azimuthIndex is removed from both lists, so they must hold matching entries
            // in the same order.
            azimuths.removeAt(azimuthIndex)
            azimuthView.azimuti.removeAt(azimuthIndex)
            // Selection moves to the last entry; if the dial becomes empty this is -1.
            azimuthView.aktivna = azimuthView.azimuti.size - 1
            azimuthView.invalidate()
            MapUiHelper.updateSectorText(azimuthView, sectorText)
            MainActivity.reloadData(activity)
        }
        deleted.onFailure { MapUiHelper.showError(activity, it) }
    }
}
