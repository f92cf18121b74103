/*
 * Fetches the latest posts off the main thread and rebuilds postsContainer as a header followed by
 * one clickable card per post. The fetch runs through runJob on Dispatchers.IO. Any Throwable from
 * it becomes null, which adds an info line and leaves the existing views untouched. Every view is
 * created after withContext returns, so run must be called from a coroutine on the main thread.
 * Each card is built from one JSON object, may start an asynchronous Coil image load, and opens
 * the post detail when tapped.
 */
package app.tasks

import android.graphics.Typeface
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import coil.Coil
import coil.request.ImageRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.R
import si.pelravia.mejniki.ui.MainActivity
import app.util.Strings
import app.fort.api.FortApi as Api

/** Naloži zadnje objave in jih prikaže kot kartice. */
class LoadPostsJob(private val activity: MainActivity, private val density: Float) {
    suspend fun run() {
        val posts: org.json.JSONArray? = try {
            withContext(Dispatchers.IO) {
                runJob<org.json.JSONArray>(FetchPostsTask(2, null))
            }
        } catch (_: Throwable) { null }

        if (posts == null) {
            activity.addInfoLine(density, Strings.pick("Objav ni bilo mogoče naložiti.", "Posts could not be loaded."))
            return
        }

        // The load time is recorded and the old views cleared only after a successful fetch, so a
        // failed refresh keeps the previous cards on screen.
        activity.setLastPostsLoadTime(System.currentTimeMillis())
        activity.b.postsContainer.removeAllViews()
        val lbl = TextView(activity).apply {
            text = Strings.pick("ZADNJE OBJAVE", "LATEST POSTS")
            textSize = 11f
            letterSpacing = 0.14f
            setTypeface(TypefaceHolder.defaultTypeface, Typeface.BOLD)
            setTextColor(ContextCompat.getColor(context, R.color.ui_text_soft))
            // Padding is given in dp and multiplied by density, so 4 at density 2.5 gives 10 px.
            setPadding((4 * density).toInt(), (4 * density).toInt(),
                       0, (8 * density).toInt())
        }
        activity.b.postsContainer.addView(lbl)

        for (i in 0 until posts.length()) {
            val o = posts.getJSONObject(i)
            // optInt gives 0 and optString an empty string when a key is missing, so a missing
            // field does not throw.
            val id = o.optInt("id")
            val naslov = o.optString("naslov")
            val datum = o.optString("datum_objave").take(10)
            // Only the first ten characters are used. A year-month-day value is rearranged to day.
            // month. year with leading zeros dropped, so a month of 04 becomes 4. A value that
            // does not split into exactly three parts leaves the date line empty.
            val dateStr = datum.split("-")
                .let { if (it.size == 3) "${it[2].trimStart('0')}. ${it[1].trimStart('0')}. ${it[0]}" else "" }
            // isNull is checked first because optString on a JSON null returns the text "null".
            val rawSlika = if (o.isNull("naslovna_slika")) null else o.optString("naslovna_slika")
            val naslovnaSlika = Api.absoluteUrl(rawSlika)
            val povzetek = if (o.isNull("povzetek")) "" else o.optString("povzetek")

            val card = LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                background = ContextCompat.getDrawable(context, R.drawable.info_card_bg)
                val p = (12 * density).toInt()
                val m = (10 * density).toInt()
                setPadding(p, m, p, p)
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).also { it.bottomMargin = m }
                isClickable = true
                foreground = ContextCompat.getDrawable(context, android.R.drawable.list_selector_background)
                // id and naslov are captured per iteration, so each card opens its own post.
                setOnClickListener { activity.openPostDetail(id, naslov) }
            }

            // The image view is added only when absoluteUrl returns a URL; otherwise the card
            // starts with the date line.
            if (naslovnaSlika != null) {
                val iv = ImageView(activity).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    clipToOutline = true
                    setBackgroundResource(R.drawable.info_image_bg)
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        (150 * density).toInt()
                    ).also { it.bottomMargin = (8 * density).toInt() }
                }
                val loader = Coil.imageLoader(iv.context)
                val request = ImageRequest.Builder(iv.context)
                    .data(naslovnaSlika).target(iv)
                request.crossfade(true)
                // enqueue returns at once and Coil fills iv later, so cards appear before their
                // images finish loading.
                loader.enqueue(request.build())
                card.addView(iv)
            }

            val dv = TextView(activity).apply {
                text = dateStr
                textSize = 11f
                typeface = TypefaceHolder.defaultTypeface
                setTextColor(ContextCompat.getColor(context, R.color.ui_text_muted))
            }
            card.addView(dv)

            val nv = TextView(activity).apply {
                text = naslov
                textSize = 17f
                setTextColor(ContextCompat.getColor(context, R.color.ui_text))
                setPadding(0, (2 * density).toInt(), 0, 0)
            }
            card.addView(nv)

            if (povzetek.isNotBlank()) {
                val pv = TextView(activity).apply {
                    // Summaries longer than 250 characters are cut to 250, trailing whitespace is
                    // trimmed and an ellipsis appended, so a 300-character summary shows at most
                    // 251 characters.
                    val cut = if (povzetek.length > 250) povzetek.take(250).trimEnd() + "…" else povzetek
                    text = cut
                    textSize = 13f
                    setTextColor(ContextCompat.getColor(context, R.color.ui_text_soft))
                    setPadding(0, (4 * density).toInt(), 0, 0)
                }
                card.addView(pv)
            }

            activity.b.postsContainer.addView(card)
        }
        // An empty array still leaves the header label in place, with this line added after it.
        if (posts.length() == 0) {
            activity.addInfoLine(density, Strings.pick("Ni objav.", "No posts."))
        }
    }
}
