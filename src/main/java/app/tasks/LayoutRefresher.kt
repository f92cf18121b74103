package app.tasks

import android.widget.LinearLayout
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.MainActivity

/** Runs the sheet refresh on the IO dispatcher, shows any failure in a toast, then reloads the layout. */
// [sheet] je dekompilirano opravilo odstranitve (DeleteBlockCoroutine za blok, DeleteSectorAction za sektor ognja).
suspend fun refreshLayout(
    sheet: Any,
    activity: MainActivity,
    layout: LinearLayout,
    pos: Int,
    items: Double,
    totalPages: Double,
    continuous: Boolean,
    item: MapBlockItem
) {
    // A failed job does not stop the refresh: the toast shows its message, or "Error" when it has
    // none, and the layout is still reloaded.
    runCatching { withContext(Dispatchers.IO) { runJob<Unit>(sheet) } }
        .onFailure { Toast.makeText(activity, it.message ?: "Error", Toast.LENGTH_LONG).show() }
    MainActivity.reloadData(activity)
    activity.attachLayout(layout, pos, items, totalPages, continuous, item)
}
