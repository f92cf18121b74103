/*
 * Looks up a cover image address on the IO dispatcher, then loads it into the given ImageView
 * through Coil's shared loader with a crossfade.
 */
package app.tasks

import android.widget.ImageView
import androidx.core.view.isVisible
import app.fort.api.FortApi
import coil.Coil
import coil.request.ImageRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Naloži sliko za [riserInfo] v [img].
 */
class CoverImageLoader(
    val img: ImageView,
    val riserInfo: ItemRef
) {

    suspend fun load() {
        // The result is treated as absent when it is null, blank or the literal text "null", and
        // an absent value reaches absoluteUrl as null.
        val url = withContext(Dispatchers.IO, suspendBlock<String?>(CoverImageCoroutine(riserInfo, null)))

        val abs = FortApi.absoluteUrl(
            if (url != null && !url.isBlank() && url != "null") url else null
        )
        // With no address, the view is left in whatever visibility it already had.
        if (abs != null) {
            img.isVisible = true
            val loader = Coil.imageLoader(img.context)
            val req = ImageRequest.Builder(img.context)
            req.data(abs)
            req.target(img)
            req.crossfade(true)
            loader.enqueue(req.build())
        }
    }

}
