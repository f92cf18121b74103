package app.tasks

import org.maplibre.android.style.sources.GeoJsonSource
import si.pelravia.mejniki.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the fire sectors, blocks and photo points off the main thread and stores each on the
 * map; when the style is already loaded, the matching source is updated right away.
 * Nothing further is loaded when the sectors cannot be fetched.
 */
class MapLayerLoader(private val activity: MainActivity) {
    suspend fun run() {
        // When the sectors cannot be fetched, blocks and photos are never requested.
        val sectors = runCatching { withContext(Dispatchers.IO) { fetchSectorFeatures() } }.getOrNull() ?: return
        // The result is kept on karta whether or not a style is loaded; a source is set only when
        // the loaded style already has it.
        activity.karta.lastSearchJson = sectors
        activity.karta.style?.getSourceAs<GeoJsonSource>("sektorji-ognja")?.setGeoJson(sectors)
        // Blocks and photos fail independently; a failure skips only that layer.
        val blocks = runCatching { withContext(Dispatchers.IO) { buildCombinedGeoJson() } }.getOrNull()
        if (blocks != null) {
            activity.karta.selectedId = blocks
            activity.karta.style?.getSourceAs<GeoJsonSource>("bloki")?.setGeoJson(blocks)
        }
        val photos = runCatching { withContext(Dispatchers.IO) { fetchAllPhotoFeatures() } }.getOrNull()
        if (photos != null) {
            activity.karta.selectedName = photos
            activity.karta.style?.getSourceAs<GeoJsonSource>("fotofonike")?.setGeoJson(photos)
        }
    }
}

// Sloje pripravijo dekompilirana opravila na niti IO.
private suspend fun fetchSectorFeatures(): String = runJob(FireSectorFeatureLoader(2, null))

private suspend fun buildCombinedGeoJson(): String = runJob(BuildMapGeoJsonCoroutine(2, null))

private suspend fun fetchAllPhotoFeatures(): String = runJob(PhotoFeatureLoader(2, null))
