/*
 * Renders the feed for one mejnikId. It fetches comment and visit arrays off the main thread and
 * merges them into one list, newest first. Each entry becomes a horizontal row with an avatar, a
 * header, text, visit photos and an optional delete control. Deleting asks for confirmation, runs
 * the delete job on the IO dispatcher and then calls CommentsLoader again, which clears the
 * container and redraws it.
 */
package app.tasks

import android.content.Intent
import android.graphics.Typeface
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.fort.api.FortApi
import coil.load
import coil.transform.CircleCropTransformation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.Strings
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import app.tasks.VisitRecord as FeedEntry
import si.pelravia.mejniki.ui.SlikaActivity as ImageGalleryActivity

/** Naloži komentarje in obiske mejnika ter ponovno izriše njihov seznam. */
suspend fun CommentsLoader(
    container: LinearLayout,
    host: AppCompatActivity,
    density: Float,
    mejnikId: Int
) {
    // The first array holds comments and the second holds visits; a null first array is treated as
    // a load failure, while a null second array just means there are no visits.
    val (zapisi, obiski) = withContext(Dispatchers.IO) {
        runJob<Pair<JSONArray?, JSONArray?>>(VisitDataLoader(mejnikId, null))
    }
    // Clearing first makes each call replace the whole list, which is what lets deleteEntry simply
    // call this function again to refresh.
    container.removeAllViews()
    if (zapisi == null) {
        container.addView(TextView(host).apply { text = Strings.pick("Komentarjev ni mogoče naložiti.", "Comments could not be loaded.") })
        return
    }
    val vsi = mutableListOf<FeedEntry>()
    for (i in 0 until zapisi.length()) {
        val o = zapisi.getJSONObject(i)
        // The last argument marks the entry as a comment rather than a visit; rendering later
        // switches on it for header, text field, photos and owner key.
        vsi.add(FeedEntry(o.optString("ustvarjeno"), o, false))
    }
    for (i in 0 until (obiski?.length() ?: 0)) {
        val o = obiski!!.getJSONObject(i)
        // Visits carry only a date, so appending T12:00 gives them the same YYYY-MM-DDTHH:MM shape
        // as comment timestamps. This places each visit at noon of its day in the descending sort.
        vsi.add(FeedEntry(o.optString("datum") + "T12:00", o, true))
    }
    vsi.sortByDescending { it.time }

    if (vsi.isEmpty()) {
        container.addView(TextView(host).apply { text = Strings.pick("Še ni zapisov.", "No entries yet.") })
    }
    for (vnos in vsi) {
        val z = vnos.json
        val vrstica = LinearLayout(host).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(0, (6 * density).toInt(), 0, (6 * density).toInt())
        }
        val avatar = ImageView(host)
        // optString yields an empty string for a missing key and the text "null" for a JSON null,
        // so both cases fall through to the local placeholder image.
        val avatarUrl = FortApi.absoluteUrl(z.optString("avatar").takeIf { it.isNotBlank() && it != "null" })
        if (avatarUrl != null) {
            avatar.load(avatarUrl) { transformations(CircleCropTransformation()) }
        } else {
            avatar.setImageResource(2131165320)
        }
        vrstica.addView(
            avatar, LinearLayout.LayoutParams(
                (32 * density).toInt(), (32 * density).toInt()
            ).apply { marginEnd = (10 * density).toInt() }
        )
        val besedilo = LinearLayout(host).apply { orientation = LinearLayout.VERTICAL }
        val jeObisk = vnos.visited
        val poved = TextView(host).apply {
            val datum = if (jeObisk)
                z.optString("datum")
            else z.optString("ustvarjeno").take(16).replace('T', ' ')
            text = (if (jeObisk) Strings.pick("OBISK", "VISIT") + " · " else "") +
                    "${z.optString("ime")} · $datum"
            textSize = 11f
            setTypeface(TypefaceHolder.defaultTypeface, if (jeObisk) Typeface.BOLD else Typeface.NORMAL)
            if (jeObisk) setTextColor(0xFF7A1C1C.toInt())
        }
        besedilo.addView(poved)
        val koment = if (jeObisk) {
            // A visit's komentar may be a JSON null, which optString returns as "null"; it is
            // filtered out so it is not shown as text.
            z.optString("komentar").takeIf { it != "null" }.orEmpty()
        } else {
            z.optString("besedilo")
        }
        if (koment.isNotBlank()) {
            besedilo.addView(TextView(host).apply { text = koment; textSize = 14f })
        }
        if (jeObisk) {
            val slike = z.optJSONArray("slike")
            if (slike != null && slike.length() > 0) {
                val galerija = LinearLayout(host).apply { orientation = LinearLayout.HORIZONTAL }
                // Images whose URL cannot be built are dropped here, so idx and the list passed to
                // the gallery refer to the same filtered sequence.
                val slikeIds = (0 until slike.length()).mapNotNull {
                    FortApi.absoluteUrl("/slike/${slike.getString(it)}")
                }
                slikeIds.forEachIndexed { idx, url ->
                    val img = ImageView(host).apply {
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        load(url)
                        setOnClickListener {
                            host.startActivity(
                                Intent(host, ImageGalleryActivity::class.java).apply {
                                    putStringArrayListExtra(ImageGalleryActivity.EXTRA_ITEMS, ArrayList(slikeIds))
                                    putExtra(ImageGalleryActivity.EXTRA_START_INDEX, idx)
                                }
                            )
                        }
                    }
                    galerija.addView(img, LinearLayout.LayoutParams(
                        (64 * density).toInt(), (64 * density).toInt()
                    ).apply { topMargin = (4 * density).toInt(); marginEnd = (6 * density).toInt() })
                }
                besedilo.addView(galerija)
            }
        }
        // With zero width and weight 1, the text column takes all space left between the fixed 32
        // dp avatar and the delete control.
        vrstica.addView(besedilo, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))

        // Brisanje: lasten zapis ali moderator.
        val lasten = z.optInt(if (jeObisk) "uporabnik_id" else "user_id")
        val jeModerator = Analytics.prefs.getBoolean("moderator", false)
        if (jeModerator || lasten == Analytics.prefs.getInt("uporabnik_id", 0)) {
            vrstica.addView(TextView(host).apply {
                text = "✕"
                textSize = 16f
                setPadding((10 * density).toInt(), 0, (4 * density).toInt(), 0)
                setOnClickListener { deleteEntry(host, container, mejnikId, vnos, z) }
            })
        }
        container.addView(vrstica)
    }
}

/** Po potrditvi izbriše komentar ali obisk na strežniku in znova naloži seznam. */
private fun deleteEntry(host: AppCompatActivity, container: LinearLayout, mejnikId: Int, vnos: FeedEntry, z: JSONObject) {
    // Nothing happens unless the positive button is pressed; Cancel just dismisses the dialog.
    AlertDialog.Builder(host)
        .setMessage(Strings.pick("Izbrišem ta zapis?", "Delete this entry?"))
        .setPositiveButton(Strings.pick("Izbriši", "Delete")) { _, _ ->
            host.lifecycleScope.launch {
                // The job runs on the IO dispatcher inside the activity's lifecycle scope, so the
                // coroutine is cancelled if the activity is destroyed.
                val izid = withContext(Dispatchers.IO) { runJob<Any?>(DeleteEntryCoroutine(vnos, z, null)) }
                // Only a Result that holds an exception counts as a failure; any other return
                // value is treated as success.
                val napaka = (izid as? Result<*>)?.exceptionOrNull()
                if (napaka != null) {
                    Toast.makeText(host, napaka.message ?: Strings.pick("Brisanje ni uspelo", "Deleting failed"), Toast.LENGTH_LONG).show()
                }
                // The list is reloaded whether or not the delete failed, so the view reflects
                // server state either way.
                CommentsLoader(container, host, host.resources.displayMetrics.density, mejnikId)
            }
        }
        .setNegativeButton(Strings.pick("Prekliči", "Cancel"), null)
        .show()
}
