/*
 * Fetches the next page of images on the IO dispatcher, appends them with per-group colour indices
 * and updates the paging flags. A failed load ends paging.
 */
package app.tasks

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.GalerijaActivity

/** Doda naslednjo stran slik k mrežni galeriji. */
class GalleryLoadCoroutine(private val activity: GalerijaActivity) {

    suspend fun run() {
        val page = runCatching { withContext(Dispatchers.IO) { loadImages(activity) } }.getOrNull()
        if (page != null) {
            val start = activity.items.size
            for (image in page.first) {
                // colorIndices grows in step with items; vids A, A, B, A give 0, 0, 1, 2,
                // continuing from the previous page's last index.
                val last = activity.items.lastOrNull()
                // Zaporedne slike z istim id dobijo isti barvni indeks, naslednja skupina naslednjega
                activity.colorIndices.add(
                    if (last == null) 0
                    else if (last.vid == image.vid) activity.colorIndices.last()
                    else activity.colorIndices.last() + 1
                )
                activity.items.add(image)
            }
            activity.hasMore = page.second
            activity.adapter.notifyItemRangeInserted(start, page.first.size)
        } else {
            activity.hasMore = false
        }
        activity.loading = false
    }
}
