/*
 * Reads the stored pending edits on the IO dispatcher and turns them into a one-line status
 * summary and a strip of photo tiles on the edit screen. Each record supplies file paths, a JSON
 * body whose keys name the changed fields, and an optional latitude. Every file list keeps only
 * paths that still exist on disk. The status line is shown whenever any record exists, but the
 * photo section is shown only if at least one cover or other photo file remains.
 */
package app.tasks

import android.view.View
import app.sync.parseStringList
import app.util.Strings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import si.pelravia.mejniki.ui.EditActivity
import java.io.File

/** Prikaže čakajoče (lokalno shranjene, a še ne sinhronizirane) spremembe — polja, naslovno sliko, ostale fotke,
 *  videe in lokacijo; skrije sekcijo, ko je čakalna vrsta prazna. */
class PendingEditsLoader2(private val activity: EditActivity) {
    suspend fun load() {
        val all = withContext(Dispatchers.IO) { pendingEditsJob(activity) }
        if (all.isEmpty()) {
            activity.b.statusText.visibility = View.GONE
            activity.b.pendingSection.visibility = View.GONE
            return
        }
        // Collects both the photoPaths list and the single photoPath of every record, then drops
        // paths whose file is gone.
        val ostali = all.flatMap { parseStringList(it.photoPaths) + listOfNotNull(it.photoPath) }.map { File(it) }.filter { it.exists() }
        val naslovneFiles = all.mapNotNull { it.naslovnaPath }.map { File(it) }.filter { it.exists() }
        val videoFiles = all.mapNotNull { it.videoPath }.map { File(it) }.filter { it.exists() }
        // Imena polj iz shranjenih JSON teles (brez naslovne slike), vsako le enkrat.
        val neposlanoIme = all.flatMap {
            // A body that fails to parse contributes no field names and does not abort the load.
            try { JSONObject(it.bodyJson).keys().asSequence().toList() } catch (e: Throwable) { emptyList() }
        }.filter { it != "naslovna_slika" }.distinct()
        val neposlane = buildList {
            if (neposlanoIme.isNotEmpty()) add(Strings.pick("polja: ${neposlanoIme.joinToString(", ")}",
                "fields: ${neposlanoIme.joinToString(", ")}"))
            if (naslovneFiles.isNotEmpty()) add(Strings.pick("naslovna slika", "cover image"))
            if (ostali.isNotEmpty()) add(Strings.pick("${ostali.size} ${if (ostali.size == 1) "fotografija" else "fotografij"}",
                "${ostali.size} ${if (ostali.size == 1) "photo" else "photos"}"))
            // Sizes are summed and integer-divided by 1,000,000, so 2,500,000 bytes shows as 2 MB
            // and anything under 1,000,000 bytes shows as 0 MB.
            if (videoFiles.isNotEmpty()) add(Strings.pick("video (${videoFiles.sumOf { it.length() } / 1_000_000} MB)",
                "video (${videoFiles.sumOf { it.length() } / 1_000_000} MB)"))
            if (all.any { it.lokacijaLat != null }) add(Strings.pick("lokacija", "location"))
        }
        activity.b.statusText.visibility = View.VISIBLE
        // Records can exist while nothing is listed (no field keys, surviving files or location);
        // then the generic word for changes is shown.
        activity.b.statusText.text = Strings.pick(
            "⏳ Shranjeno na telefonu, čaka na Sync: ${if (neposlane.isEmpty()) "spremembe" else neposlane.joinToString(" · ")}",
            "⏳ Saved on the phone, waiting for Sync: ${if (neposlane.isEmpty()) "changes" else neposlane.joinToString(" · ")}")
        activity.b.photosLayout.removeAllViews()
        (naslovneFiles + ostali).forEach { f ->
            val isNaslovna = f in naslovneFiles
            activity.b.photosLayout.addView(EditActivity.createPhotoTile(activity, { f }, isNaslovna,
                { activity.openPhoto(f) }, {}, label = null))
        }
        activity.b.pendingSection.visibility = if (naslovneFiles.isEmpty() && ostali.isEmpty()) View.GONE else View.VISIBLE
    }
}
