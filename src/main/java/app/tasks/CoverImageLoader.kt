package app.tasks

import android.widget.ImageView
import androidx.core.view.isVisible
import app.fort.api.FortApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Naloži sliko za [riserInfo] v [img].
 */
class CoverImageLoader(
    val img: ImageView,
    val riserInfo: CoverItem
) {

    suspend fun load() {
        val url = withContext(Dispatchers.IO) { CoverImageCoroutine(riserInfo) }

        val abs = FortApi.absoluteUrl(
            if (url != null && !url.isBlank() && url != "null") url else null
        )
        if (abs != null) {
            img.isVisible = true
            val loader = j1.a_2.a(img.context)
            val req = t1.i(img.context)
            req.c = abs
            req.d(img)
            req.b()
            loader.b(req.a())
        }
    }

}
