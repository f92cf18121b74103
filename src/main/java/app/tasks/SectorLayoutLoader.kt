package app.tasks

import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** Na IO niti obdela podatke sektorja, nato v layoutu zažene nalaganje za ta sektor. */
suspend fun loadSectorLayout(context: AppCompatActivity, layout: LinearLayout, sectorId: Int,
                              sector: VisitRecord, json: JSONObject) {
    // The job finishes on IO before loading starts, so the comments loader runs after the sector
    // data is processed.
    withContext(Dispatchers.IO) { runJob<Any?>(DeleteEntryCoroutine(sector, json, null)) }

    val dp = context.resources.displayMetrics.density
    // Launched in lifecycleScope, the loader is tied to the activity's lifecycle, and this
    // function returns without waiting for it.
    context.lifecycleScope.launch { app.tasks.CommentsLoader(layout, context, dp, sectorId) }
}
