/*
 * Fetches one marker's detail JSON off the main thread, then fills the bottom sheet with a 3D
 * model button, the description and a strip of photo thumbnails. The cover image, when present,
 * comes first, followed by each entry of "slike". URLs and captions are built as two parallel
 * lists, so each thumbnail's click listener can open the gallery at its own index in both. A
 * failed or null fetch returns before any view is touched.
 */
package app.tasks

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.fort.MilestoneStatus
import app.fort.api.FortApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.R
import si.pelravia.mejniki.databinding.MainActivityBinding
import si.pelravia.mejniki.ui.MainActivity
import app.util.Strings
import coil.imageLoader
import coil.request.ImageRequest
import org.json.JSONObject

/** Naloži podrobnosti mejnika ter prikaže opis in fotografije. */
class MarkerDetailLoader(
    private val activity: MainActivity,
    private val b: MainActivityBinding,
    private val status: MilestoneStatus,
    private val milestone: Milestone,
) {
    suspend fun load() {
        // runCatching turns any exception from the fetch into null, and the elvis returns early,
        // so a failed request leaves the sheet exactly as it was.
        val detail = runCatching {
            withContext(Dispatchers.IO) { runJob<JSONObject>(RemoteItemCoroutine(status, null)) }
        }.getOrNull() ?: return
        MainActivity.bind3DModelButton(activity, b, detail, status.id, "mejniki")

        // optString gives an empty string for a missing key, and ifBlank maps that and whitespace
        // to null. The description views are only ever shown here, never hidden.
        val opis = detail.optString("opis_mejnikov_shs").ifBlank { null }
        if (opis != null) {
            b.sheetDescLabel.visibility = View.VISIBLE
            b.sheetDesc.visibility = View.VISIBLE
            b.sheetDesc.text = opis
        }

        val urls = ArrayList<String>()
        val captions = ArrayList<String>()
        // The cover is added before the loop, so when present it is always index 0 in urls and
        // captions.
        detail.optString("naslovna_slika").ifBlank { null }?.let { path ->
            FortApi.absoluteUrl(path)?.let {
                urls.add(it)
                captions.add(
                    Strings.pick("Mejnik ${milestone.sector}/${milestone.milestone} · naslovna slika",
                        "Marker ${milestone.sector}/${milestone.milestone} · cover image")
                )
            }
        }
        val fotografije = detail.optJSONArray("slike")
        // A missing array gives zero iterations, so the !! below is reached only when fotografije
        // is non-null.
        for (i in 0 until (fotografije?.length() ?: 0)) {
            val ime = fotografije!!.getJSONObject(i).optString("ime_datoteke")
            // A caption is added only when a URL is, which keeps both lists the same length and
            // aligned.
            FortApi.absoluteUrl("/slike/$ime")?.let {
                urls.add(it)
                captions.add(
                    Strings.pick("Mejnik ${milestone.sector}/${milestone.milestone} · fotografija ${urls.size}",
                        "Marker ${milestone.sector}/${milestone.milestone} · photo ${urls.size}")
                )
            }
        }
        if (urls.isNotEmpty()) {
            b.sheetPhotosLabel.visibility = View.VISIBLE
            b.photoScroll.visibility = View.VISIBLE
            // Clears thumbnails from an earlier load so they are not duplicated.
            b.photoStrip.removeAllViews()
            // Density converts dp to pixels: at density 2.0, 72 dp becomes 144 px and the 8 dp
            // margin becomes 16 px.
            val dp = activity.resources.displayMetrics.density
            urls.forEachIndexed { index, url ->
                val image = ImageView(activity)
                image.layoutParams = LinearLayout.LayoutParams(
                    (72 * dp).toInt(), (72 * dp).toInt()
                ).apply { marginEnd = (8 * dp).toInt() }
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                image.setBackgroundResource(R.drawable.photo_placeholder)
                image.clipToOutline = true
                val loader = image.context.imageLoader
                val request = ImageRequest.Builder(image.context)
                request.data(url)
                request.target(image)
                request.crossfade(true)
                loader.enqueue(request.build())
                // Every listener gets the full lists plus its own index, so tapping opens the
                // gallery on that photo.
                image.setOnClickListener(MapPhotoClickListener(activity, urls, captions, index, 0))
                b.photoStrip.addView(image)
            }
        }
    }
}
