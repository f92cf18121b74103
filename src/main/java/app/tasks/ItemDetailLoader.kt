/*
 * Fetches one map item's record on the IO dispatcher, then, back on the caller's context, passes
 * it to the activity and fills the detail views from it. Coded fields become labels through
 * BorderLabels option pairs and are shown as tinted spans. A label with a parenthesised note also
 * gets a clickable span. The cover path and the image array become absolute URLs in one shared
 * list, and the cover and every thumbnail load through the same Coil helper. load sets views
 * directly after the IO step, so its caller must be on a thread that may touch them.
 */
package app.tasks

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import app.fort.api.FortApi
import app.util.Strings.pick as localized
import coil.Coil
import coil.request.ImageRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import si.pelravia.mejniki.R
import si.pelravia.mejniki.databinding.MainActivityBinding
import si.pelravia.mejniki.ui.MainActivity

/**
 * Loads the details of a selected map item off the main thread, hands them to the activity,
 * fills the type, condition, access, country and description views, shows the cover image
 * and adds a thumbnail for every image.
 */
class ItemDetailLoader(
    private val activity: MainActivity,
    private val binding: MainActivityBinding,
    private val itemId: Int,
    private val category: String,
    private val cover: String,
) {
    /** A field of the detail JSON as a string; a null JSON value becomes "" (not "null"). */
    private fun JSONObject.getStringOrEmpty(key: String): String =
        if (isNull(key)) "" else optString(key)

    /** Appends a background-tinted `label: value` row; for a `name (description)` value only the
     *  name is shown, and the colored segment gets a clickable span with the capitalised description. */
    private fun appendHighlightedRow(
        builder: SpannableStringBuilder,
        label: String,
        value: String,
        bg: Int,
        fg: Int,
    ) {
        if (builder.isNotEmpty()) builder.append("\n")
        builder.append("$label: ")
        // The lazy first group with the trailing \s* keeps spaces before the parenthesis out of
        // the name. The greedy second group takes everything up to the last closing parenthesis,
        // so "a (b) (c)" yields name "a" and note "b) (c".
        val match = Regex("^(.+?)\\s*\\((.+)\\)\\s*$").find(value)
        val name = match?.groupValues?.get(1) ?: value
        val start = builder.length
        // The padding spaces lie inside the spanned range, so the tint extends a little past the
        // text on both sides.
        builder.append(" $name ")
        builder.setSpan(BackgroundColorSpan(bg), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(ForegroundColorSpan(fg), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (match != null) {
            val desc = match.groupValues[2].replaceFirstChar { it.uppercase() }
            builder.setSpan(
                DialogLinkSpan(activity, name, desc),
                start, builder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
    }

    /** Fetches the item, passes it to the activity, and shows its details and any cover/photos. */
    suspend fun load() {
        // Any failure of the job turns into null, and load returns before any view is touched.
        val json = runCatching {
            withContext(Dispatchers.IO) {
                runJob<JSONObject>(LoadItemJob(itemId, null))
            }
        }.getOrNull() ?: return
        MainActivity.reloadData(activity, binding, json, itemId, category)
        // Values are read in list order and blank ones are dropped. For example, "A", "", "B", "C"
        // gives "A › B › C".
        val typeKeys = listOf("tipologija_nivo4", "tipologija_nivo3", "tipologija_nivo2", "tipologija_naziv")
        val type = typeKeys
            .map { json.getStringOrEmpty(it) }
            .filter { it.isNotBlank() }
            .joinToString(" › ")
        // When every type field is blank, statusView keeps whatever text it already had.
        if (type.isNotBlank()) {
            binding.statusView.text = "${BorderLabels.findItemByKey(category).nameSl} · $type"
        }
        // Display labels for this record's coded fields; an unknown code or a "—" label
        // leaves its row out.
        val statusValue = json.getStringOrEmpty("danasnje_stanje")
        val status = BorderLabels.preservationOptions()
            .find { it.first == statusValue }?.second?.takeIf { it != "—" }
        val landValue = json.getStringOrEmpty("dostopnost")
        val land = BorderLabels.landAccessOptions()
            .find { it.first == landValue }?.second?.takeIf { it != "—" }
        val countryValue = json.getStringOrEmpty("drzava")
        val country = BorderLabels.countryOptions()
            .find { it.first == countryValue }?.second?.takeIf { it != "—" }
        val detailsText = SpannableStringBuilder()
        if (status != null) {
            // Colors are chosen by the raw code, not by its label. The 0xFF… literals are Long,
            // and toInt keeps their low 32 bits as an ARGB int.
            val (bg, fg) = when (statusValue) {
                "odstranjena", "unicena_vidna", "unicena_slabo_vidna" -> 0xFFF6D5D1.toInt() to 0xFF8A1F16.toInt()
                "ohranjena", "dobro_ohranjena" -> 0xFFDCEFD9.toInt() to 0xFF1F5A1F.toInt()
                "zelo_poskodovana_vse", "zelo_poskodovana_notranjost", "zelo_poskodovana_zunanjost" -> 0xFFFBECCB.toInt() to 0xFF7A5200.toInt()
                else -> 0xFFD9E6F7.toInt() to 0xFF1D4A8A.toInt()
            }
            appendHighlightedRow(detailsText, localized("Stanje", "Condition"), status, bg, fg)
        }
        if (land != null) {
            val (bg, fg) = when (landValue) {
                "zemljisce_dostopno_odprto", "javna_uporaba" -> 0xFFDCEFD9.toInt() to 0xFF1F5A1F.toInt()
                "zemljisce_nevarno_odprto" -> 0xFFF6D5D1.toInt() to 0xFF8A1F16.toInt()
                else -> 0xFFFBECCB.toInt() to 0xFF7A5200.toInt()
            }
            appendHighlightedRow(detailsText, localized("Dostopnost", "Access"), land, bg, fg)
        }
        if (country != null) {
            // A newline is added only when a condition or access row already precedes this line.
            if (detailsText.isNotEmpty()) detailsText.append("\n")
            detailsText.append(localized("Država: $country", "Country: $country"))
        }
        binding.detailsView.text = detailsText
        // Without this movement method, taps on the clickable spans added by appendHighlightedRow
        // would not reach them.
        binding.detailsView.movementMethod = LinkMovementMethod.getInstance()
        val coverPath = json.getStringOrEmpty("naslovna_slika").ifBlank { null }
        val coverUrl = FortApi.absoluteUrl(coverPath)
        if (coverUrl != null) {
            binding.coverImage.loadImage(coverUrl) {
                crossfade(true)
            }
            binding.coverImage.setOnClickListener(ClickHandler(activity, coverUrl, cover, 5))
        }
        // When the short description is blank, the HTML body is converted to plain text and used
        // instead.
        val description = json.getStringOrEmpty("kratek_opis").trim().ifBlank {
            HtmlCompat.fromHtml(json.getStringOrEmpty("besedilo"), HtmlCompat.FROM_HTML_MODE_COMPACT).toString().trim()
        }
        // The description views are only made visible here and are never hidden. An empty
        // description leaves them as they were.
        if (description.isNotBlank()) {
            binding.descriptionLabel.isVisible = true
            binding.descriptionView.isVisible = true
            // A 400-character description is cut to its first 350 characters, trimmed, and ended
            // with "…". A description of 350 characters or fewer is shown whole.
            val excerpt = if (description.length > 350) description.take(350).trim() + "…" else description
            binding.descriptionView.text = excerpt
        }
        val images = json.optJSONArray("slike")
        val allUrls = mutableListOf<String>()
        val allCaptions = mutableListOf<String>()
        // The cover, when present, is index 0 of the shared list, ahead of the photos.
        FortApi.absoluteUrl(coverPath)?.let {
            allUrls.add(it)
            allCaptions.add("$cover · ${localized("naslovna slika", "cover image")}")
        }
        // A missing "slike" array gives zero iterations, so the !! below is reached only when
        // images is non-null.
        for (i in 0 until (images?.length() ?: 0)) {
            val name = images!!.getJSONObject(i).optString("ime_datoteke")
            FortApi.absoluteUrl("/slike/$name")?.let {
                allUrls.add(it)
                // The number is the list size after adding, so it counts the cover too. With a
                // cover, the first photo is captioned "photo 2".
                allCaptions.add("$cover · ${localized("fotografija", "photo")} ${allUrls.size}")
            }
        }
        binding.photoCountView.text = if (allUrls.isEmpty()) {
            localized("Brez slik", "No images")
        } else {
            localized("${allUrls.size} slik", "${allUrls.size} images")
        }
        if (allUrls.isNotEmpty()) {
            binding.photosLabel.isVisible = true
            binding.photoScroll.isVisible = true
            // Density turns 72 dp and 8 dp into pixels. At density 2.0 each thumbnail is 144 px
            // square with a 16 px end margin.
            val density = activity.resources.displayMetrics.density
            allUrls.forEachIndexed { index, url ->
                val image = ImageView(activity)
                val size = (72 * density).toInt()
                image.layoutParams = LinearLayout.LayoutParams(size, size).apply { marginEnd = (8 * density).toInt() }
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                image.setBackgroundResource(R.drawable.selector_thumb_plain)
                image.clipToOutline = true
                image.loadImage(url) {
                    crossfade(true)
                }
                // Each listener gets its own copies of the URL and caption lists plus its own
                // index, so the viewer opens at the tapped image.
                image.setOnClickListener(
                    MapPhotoClickListener(activity, ArrayList(allUrls), ArrayList(allCaptions), index, 1)
                )
                // Thumbnails are appended. Existing children of the container are not removed
                // here.
                binding.photoContainer.addView(image)
            }
        }
    }

    /** Loads [url] into this view with Coil; [configure] adjusts the request before it is built. */
    private fun ImageView.loadImage(url: String, configure: ImageRequest.Builder.() -> Unit) {
        val loader = Coil.imageLoader(context)
        val request = ImageRequest.Builder(context)
            .data(url)
            .target(this)
            .apply(configure)
            .build()
        // enqueue returns at once. Coil loads the image asynchronously and sets it on this view as
        // the target.
        loader.enqueue(request)
    }
}
