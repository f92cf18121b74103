/*
 * Fetches article metadata off the main thread, then fills the header only if the activity still
 * shows the same article, has no cached items and is past its first load. The description and
 * cover image path are read from the metadata, and if neither is present the header is hidden.
 * Long descriptions are cut to 250 characters, and tapping the text toggles between the collapsed
 * and full forms through a flag shared by the click listener and the rendering lambda.
 */
package app.tasks

import android.view.View
import androidx.core.text.HtmlCompat
import app.fort.api.FortApi
import coil.load
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import si.pelravia.mejniki.ui.MainActivity

/** Loads the article's header text and cover image and shows them if the article is still on screen. */
suspend fun loadArticleHeader(code: String, activity: MainActivity) {
    // A failed fetch leaves the metadata null.
    val meta = runCatching { withContext(Dispatchers.IO) { runJob<JSONObject>(FortMetaLambda(code, null)) } }.getOrNull()

    // Only show it if it still belongs to the article being viewed.
    if (code != activity.fortCode || activity.itemCache.isNotEmpty() || activity.firstLoad) return

    val rawDesc = meta?.takeIf { !it.isNull("besedilo") }?.optString("besedilo").orEmpty().trim()
    // Any description containing the substring "null" is treated as empty.
    val desc = rawDesc.takeIf { !it.contains("null") }.orEmpty()
    val imagePath = meta?.takeIf { !it.isNull("naslovna_slika") }?.optString("naslovna_slika")
    val imageUrl = imagePath?.let(FortApi::absoluteUrl)

    if (desc.isBlank() && imageUrl == null) {
        activity.binding.header.visibility = View.GONE
        return
    }
    activity.binding.header.visibility = View.VISIBLE

    if (imageUrl != null) {
        activity.binding.headerImage.visibility = View.VISIBLE
        activity.binding.headerImage.load(imageUrl)
    } else {
        activity.binding.headerImage.visibility = View.GONE
    }

    val parsed = if (desc.isBlank()) null else HtmlCompat.fromHtml(desc, HtmlCompat.FROM_HTML_MODE_COMPACT)
    // A parsed text of 300 characters is truncated, while one of exactly 250 is shown whole.
    val needsTruncate = (parsed?.length ?: 0) > 250
    // Captured by updateText and flipped by the text click listener, so each tap switches between
    // the two forms.
    var expanded = false

    val updateText = {
        if (parsed == null) {
            activity.binding.headerText.visibility = View.GONE
        } else if (needsTruncate) {
            if (!expanded) {
                activity.binding.headerText.text = HtmlCompat.fromHtml(
                    parsed.substring(0, 250) + "... <i>prikaži več</i>",
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                )
            } else {
                activity.binding.headerText.text = HtmlCompat.fromHtml(
                    parsed.toString() + " <i>prikaži manj</i>",
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                )
            }
        } else {
            activity.binding.headerText.text = parsed
        }
    }

    activity.binding.headerText.setOnClickListener {
        expanded = !expanded
        updateText()
    }
    activity.binding.header.setOnClickListener(null)

    updateText()
}
