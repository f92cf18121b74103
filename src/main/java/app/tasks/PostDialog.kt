/*
 * Loads a post as JSON on the IO dispatcher and builds a scrollable column inside a dialog: an
 * optional cover image, a formatted date, category names, the HTML body and a horizontal gallery.
 * Any failure of the load, whatever its cause, ends in a long members-only toast and no dialog.
 * photoUrls and photoCaptions are parallel lists shared by the cover and gallery click handlers,
 * so one index picks the matching URL and caption, and that index is where the photo viewer opens.
 */
package app.tasks

import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import app.fort.api.FortApi
import app.util.Strings
import coil.Coil
import coil.request.ImageRequest
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import si.pelravia.mejniki.R
import si.pelravia.mejniki.ui.MainActivity

/** Naloži objavo v ozadju in jo prikaže v pogovornem oknu (naslovna slika, datum, kategorije, vsebina, galerija).
 *  Če nalaganje ne uspe, pokaže obvestilo, da je objava na voljo samo članom. */
class PostDialog(private val activity: MainActivity, private val title: String, private val postId: Int) {
    suspend fun show() {
        // runCatching catches any Throwable, so every failure of the job takes the toast path
        // below.
        val res = runCatching { withContext(Dispatchers.IO) { runJob<JSONObject>(PostLoadCoroutine(postId, null)) } }
        res.onFailure {
            Toast.makeText(activity, Strings.pick("Objava je na voljo samo članom (prijavljenim s poravnano članarino).",
                "This post is for members only."), Toast.LENGTH_LONG).show(); return
        }
        // Reached only after the success check, so getOrThrow returns the object here.
        val o = res.getOrThrow()
        // Density converts dp to pixels; at 2.0, for example, the 16 dp side padding becomes 32
        // px.
        val dp = activity.resources.displayMetrics.density
        val col = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding((16 * dp).toInt(), (8 * dp).toInt(), (16 * dp).toInt(), (8 * dp).toInt())
        }
        val photoUrls = ArrayList<String>()
        val photoCaptions = ArrayList<String>()
        // optString turns a JSON null into text, so the isNull check is needed to skip a null
        // cover. A blank value, or absoluteUrl returning null, also skips the cover.
        FortApi.absoluteUrl(o.optString("naslovna_slika").takeIf { !o.isNull("naslovna_slika") && it.isNotBlank() })?.let { url ->
            photoUrls.add(url); photoCaptions.add(o.optString("naslov", title))
            col.addView(ImageView(activity).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                setBackgroundResource(R.drawable.bg_thumb)
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (180 * dp).toInt()).apply { bottomMargin = (10 * dp).toInt() }
                Coil.imageLoader(context).enqueue(ImageRequest.Builder(context).data(url).target(this).build())
                // The handler receives the same list objects that the gallery loop fills later, so
                // by the time of a tap the viewer can page from the cover into the gallery images.
                setOnClickListener { activity.showPhotoViewer(photoUrls, photoCaptions, 0) }
            })
        }
        // Datum "llll-mm-dd..." prikaže kot "d. m. llll".
        val dateParts = o.optString("datum_objave").take(10).split("-")
        col.addView(TextView(activity).apply {
            // Day and month lose leading zeros, so a month written as 04 shows as 4. Text that
            // does not split into exactly three parts gives an empty line.
            text = if (dateParts.size == 3) "${dateParts[2].trimStart('0')}. ${dateParts[1].trimStart('0')}. ${dateParts[0]}" else ""
            textSize = 12f; typeface = TypefaceHolder.defaultTypeface
            setTextColor(ContextCompat.getColor(context, R.color.text_muted))
        })
        // Categories with blank names are dropped, and the line is added only if some name
        // remains.
        o.optJSONArray("kategorije")?.let { cats ->
            (0 until cats.length()).map { cats.getJSONObject(it).optString("naziv") }
                .filter { it.isNotBlank() }.takeIf { it.isNotEmpty() }?.let { names ->
                col.addView(TextView(activity).apply {
                    text = names.joinToString(" · ")
                    textSize = 11f; typeface = TypefaceHolder.defaultTypeface
                    setTextColor(ContextCompat.getColor(context, R.color.text_faint))
                })
            }
        }
        col.addView(TextView(activity).apply {
            text = HtmlCompat.fromHtml(o.optString("vsebina"), HtmlCompat.FROM_HTML_MODE_COMPACT)
            textSize = 15f
            setPadding(0, (10 * dp).toInt(), 0, (10 * dp).toInt())
            // LinkMovementMethod makes the links in the HTML body tappable.
            movementMethod = LinkMovementMethod.getInstance()
        })
        val slike = o.optJSONArray("slike")
        val galleryIdx = ArrayList<Int>()
        for (j in 0 until (slike?.length() ?: 0)) {
            // The non-null assertion holds because the loop runs zero times when slike is null.
            val datoteka = slike!!.getJSONObject(j).optString("ime_datoteke")
            val opis = slike.getJSONObject(j).let { if (it.isNull("opis")) "" else it.optString("opis") }
            // An image whose URL cannot be built is skipped.
            val url = FortApi.absoluteUrl("/slike/$datoteka") ?: continue
            // An image already in the list, such as one that repeats the cover, is not added
            // twice, so the viewer shows no duplicate.
            if (url in photoUrls) continue
            // The caption falls back to the post title when opis is blank or JSON null.
            photoUrls.add(url); photoCaptions.add(opis.ifBlank { o.optString("naslov", title) })
            // galleryIdx keeps positions in the shared lists, so each thumbnail opens the viewer
            // at its own image. When a cover exists, these positions start at 1.
            galleryIdx.add(photoUrls.size - 1)
        }
        if (galleryIdx.isNotEmpty()) {
            col.addView(TextView(activity).apply {
                text = Strings.pick("GALERIJA", "GALLERY"); textSize = 11f; letterSpacing = 0.14f
                setTypeface(TypefaceHolder.defaultTypeface, android.graphics.Typeface.BOLD)
                setTextColor(ContextCompat.getColor(context, R.color.text_faint))
                setPadding(0, (4 * dp).toInt(), 0, (6 * dp).toInt())
            })
            col.addView(HorizontalScrollView(activity).apply {
                isHorizontalScrollBarEnabled = false
                addView(LinearLayout(context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    galleryIdx.forEach { idx ->
                        addView(ImageView(context).apply {
                            layoutParams = LinearLayout.LayoutParams((110 * dp).toInt(), (110 * dp).toInt())
                                .apply { marginEnd = (8 * dp).toInt() }
                            scaleType = ImageView.ScaleType.CENTER_CROP
                            setBackgroundResource(R.drawable.bg_thumb)
                            // clipToOutline clips the image to the outline of the bg_thumb
                            // background.
                            clipToOutline = true
                            Coil.imageLoader(context).enqueue(
                                ImageRequest.Builder(context).data(photoUrls[idx]).target(this).build())
                            setOnClickListener { activity.showPhotoViewer(photoUrls, photoCaptions, idx) }
                        })
                    }
                })
            })
        }
        // The post's own naslov is used as the title, with the constructor title as the fallback
        // when that key is absent. The null listener on Close still lets the button dismiss the
        // dialog.
        MaterialAlertDialogBuilder(activity)
            .setTitle(o.optString("naslov", title))
            .setView(ScrollView(activity).apply { addView(col) })
            .setNegativeButton(Strings.pick("Zapri", "Close"), null)
            .show()
    }
}
