/*
 * Waits, runs a place search for the query and fills the main activity's result list. PhotonSearch
 * runs on the IO dispatcher with the map's current camera state. A failure shows one orange error
 * line and an empty result shows one "no results" line. Otherwise there is one clickable two-line
 * row per place, handled by ClickDispatcher.
 */
package app.tasks

import android.graphics.Typeface
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.Strings
import app.fort.api.Place
import si.pelravia.mejniki.R
import si.pelravia.mejniki.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class ShowSearchResults(
    private val activity: MainActivity,
    private val query: String,
    private val density: Float,
) {
    suspend operator fun invoke() {
        // The 400 ms delay is cancellable, so cancelling this coroutine during the wait means no
        // search is sent.
        delay(400)
        // The camera state is read on the calling thread, before switching to IO.
        val cam = activity.karta.cameraState
        val out = runCatching {
            withContext(Dispatchers.IO) { runJob<List<Place>>(PhotonSearch(query, cam, null)) }
        }
        val list = out.getOrNull() // null = napaka; prazen seznam = brez zadetkov
        val bd = activity.b
        // Cleared in all three outcomes, so stale results never stay beside the new message or
        // rows.
        bd.searchResults.removeAllViews()
        if (list == null) {
            bd.searchResults.addView(TextView(activity).apply {
                text = Strings.pick("Iskanje ni uspelo (brez povezave?)", "Search failed (offline?)")
                // Padding is given in dp and scaled by density; at density 2.0 this is 24 px
                // horizontally and 20 px vertically.
                setPadding((12 * density).toInt(), (10 * density).toInt(), (12 * density).toInt(), (10 * density).toInt())
                setTextColor(ContextCompat.getColor(context, R.color.orange))
            })
            return
        }
        if (list.isEmpty()) {
            bd.searchResults.addView(TextView(activity).apply {
                text = Strings.pick("Ni zadetkov", "No results")
                setPadding((12 * density).toInt(), (10 * density).toInt(), (12 * density).toInt(), (10 * density).toInt())
                setTextColor(ContextCompat.getColor(context, R.color.card_title_color))
            })
            return
        }
        list.forEach { p ->
            val row = LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                setPadding((12 * density).toInt(), (8 * density).toInt(), (12 * density).toInt(), (8 * density).toInt())
                setBackgroundResource(android.R.drawable.list_selector_background)
            }
            row.addView(TextView(row.context).apply {
                text = p.name
                textSize = 15f
                setTypeface(null, Typeface.BOLD)
                setTextColor(ContextCompat.getColor(context, R.color.card_text_color))
            })
            row.addView(TextView(row.context).apply {
                // Underscores in description become spaces, opis is added when not null, blank
                // parts are dropped and the rest is joined with " · ". For example, "bus_stop"
                // with a null opis gives "bus stop".
                text = listOfNotNull(p.description.replace('_', ' '), p.opis).filter { it.isNotBlank() }.joinToString(" · ")
                textSize = 12f
                setTextColor(ContextCompat.getColor(context, R.color.card_title_color))
                maxLines = 1
                // Long subtitles are cut to one line ending in an ellipsis.
                ellipsize = TextUtils.TruncateAt.END
            })
            row.setOnClickListener(ClickDispatcher(activity, p, 10))
            bd.searchResults.addView(row)
        }
    }
}
