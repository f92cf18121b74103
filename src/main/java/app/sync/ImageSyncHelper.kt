/*
 * Confirms with a HEAD request that an uploaded image is on the server, then keeps or deletes the
 * local file depending on the gallery-export setting. When export is on, a same-named copy in the
 * app's internal "izvirniki" folder is written to MediaStore under a name built from the sector,
 * the edit's name and today's date, and that copy is then deleted. A small helper also turns a
 * JSON string array into a list.
 */
package app.sync

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import app.fort.Journal
import app.fort.api.FortApi
import okhttp3.Request
import org.json.JSONArray
import si.pelravia.mejniki.data.db.PendingEdit
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import app.util.Strings

// ── Potrditev strežniške slike in lokalni izvoz ──────────────────────────

/**
 * S HEAD zahtevo potrdi, da je slika na strežniku. Nato jo po nastavitvi izvozi
 * v galerijo in lokalno kopijo obdrži ali pobriše; brez potrditve ostane
 * lokalna kopija nedotaknjena.
 */
internal suspend fun confirmAndExportImage(
    context: Context,
    label: String,
    file: File,
    path: String,
    pending: PendingEdit,
) {
    // Slika obstaja, če strežnik vrne 200 in dolžina vsebine ni ničelna.
    val exists = runCatching {
        // A path that cannot be made absolute counts as unconfirmed, and any exception in the
        // request also ends as false through getOrDefault.
        val url = FortApi.absoluteUrl(path) ?: return@runCatching false
        // A missing or unparsable Content-Length is taken as 1, so a 200 response without a usable
        // length still confirms, and only an explicit length of 0 or less fails.
        FortApi.client.newCall(Request.Builder().url(url).method("HEAD", null).build())
            .execute().use { response ->
                response.code == 200 && (response.header("Content-Length")?.toLongOrNull() ?: 1L) > 0L
            }
    }.getOrDefault(false)
    if (!exists) {
        Journal.logInfo(context,
            Strings.pick("$label: slike na strežniku ni bilo mogoče potrditi — lokalna kopija ostaja (${file.name})",
                "$label: the image could not be confirmed on the server — local copy kept (${file.name})"))
        return
    }
    if (PostavkeOpcij.izvoziVGalerijo(context)) {
        // The gallery source is the copy in filesDir/izvirniki named like file, not file itself.
        // If no such copy exists, export is skipped without a log entry.
        val izvirniki = File(context.filesDir, "izvirniki").apply { mkdirs() }
        val kamera = File(izvirniki, file.name)
        if (kamera.exists()) {
            // The RELATIVE_PATH column that exportToGallery sets exists only from API 29, so older
            // devices just get a log entry.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                Journal.logInfo(context, Strings.pick("Izvoz v galerijo je na voljo le od Android 10 naprej — preskočeno.",
                    "Export to the gallery is available only from Android 10 — skipped."))
            } else exportToGallery(context, pending, kamera)
        }
    }
    // The setting is read again here. When it is on, file is kept even if export was skipped or
    // failed. Otherwise it is deleted.
    if (PostavkeOpcij.izvoziVGalerijo(context)) Journal.logOk(context,
        Strings.pick("$label: slika potrjena na strežniku ($path), lokalna kopija ostane (nastavitev)",
            "$label: image confirmed on the server ($path), local copy kept (setting)"))
    else { file.delete(); Journal.logOk(context,
        Strings.pick("$label: slika potrjena na strežniku ($path), lokalna kopija pobrisana",
            "$label: image confirmed on the server ($path), local copy deleted")) }
}

/**
 * Izvozi lokalni izvirnik v galerijo kot
 * `DCIM/Camera/<sektor>-<naziv>_<datum>_<NNN>.jpg` in ga ob uspehu pobriše
 * iz interne shrambe.
 */
private fun exportToGallery(context: Context, pending: PendingEdit, izvorna: File) {
    try {
        // The first breadcrumb entry whose tip is "sektor" supplies the label. A missing
        // breadcrumb or any failure of fetchFort falls back to the literal "sektor".
        val sektor = try {
            val json = FortApi.instance.fetchFort(pending.vozliscoId)
            val breadcrumb = json.optJSONArray("breadcrumb")
            var s = "sektor"
            if (breadcrumb != null) for (i in 0 until breadcrumb.length()) {
                val crumb = breadcrumb.getJSONObject(i)
                if (crumb.optString("tip") == "sektor") { s = crumb.optString("naziv"); break }
            }
            s
        } catch (_: Throwable) { "sektor" }
        val datum = SimpleDateFormat("yyyy_MM_dd", Locale.US).format(Date())
        // Vsak znak razen A–Z, a–z, 0–9, _ in - se zamenja s podčrtajem.
        val freja = sektor + "-" + pending.naziv + "_" + datum
        // For example, sector "Kras" and naziv "M 12/č" give a root starting "Kras-M_12___",
        // because the space, slash and č each become an underscore ahead of the separator before
        // the date.
        val korensno = Pattern.compile("[^A-Za-z0-9_-]").matcher(freja).replaceAll("_")
        val resolver = context.contentResolver
        var kolte = 1
        while (true) {
            val ime = String.format("${korensno}_%03d.jpg", kolte)
            val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            // Išče prvo zaporedno številko, katere ime v galeriji še ni zasedeno.
            val cursor = resolver.query(uri, arrayOf(MediaStore.MediaColumns._ID),
                "${MediaStore.MediaColumns.DISPLAY_NAME}=?", arrayOf(ime), null)
            val obstaja = cursor?.use { it.count > 0 } ?: false
            // ++kolte runs only when the name is taken. Once it reaches 1000 the search stops and
            // the last name tried is used.
            if (!obstaja || ++kolte >= 1000) {
                val vrednosti = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, ime)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera")
                }
                // If MediaStore refuses the insert, the function returns without logging and the
                // source copy stays.
                val target = resolver.insert(uri, vrednosti) ?: return
                resolver.openOutputStream(target)?.use { izhod -> izvorna.inputStream().use { it.copyTo(izhod) } }
                izvorna.delete()
                Journal.logOk(context, Strings.pick("Fotografija izvožena v Galerijo kot $ime",
                    "Photo exported to the Gallery as $ime"))
                break
            }
        }
    } catch (e: Exception) {
        // Exceptions from the query, insert or copy end here before the delete, so the source copy
        // remains.
        Journal.logError(context, Strings.pick("Izvoz fotografije v galerijo ni uspel: ${e.message}",
            "Exporting the photo to the gallery failed: ${e.message}"))
    }
}

// ── Pomožne metode ──────────────────────────────────────────────────────

internal fun parseStringList(json: String?): List<String> {
    // Null, blank or non-array input yields an empty list instead of an exception.
    if (json.isNullOrBlank()) return emptyList()
    val array = runCatching { JSONArray(json) }.getOrNull() ?: return emptyList()
    return buildList { for (i in 0 until array.length()) add(array.getString(i)) }
}
