/*
 * Pushes one queued offline fort edit to the server in a fixed order: body fields, cover image,
 * legacy single photo, gallery photos, marker location, then video. After each finished step the
 * local copy `edit` is replaced and the row is written back through the DAO, so a retry resumes at
 * the first unfinished step. For non-moderators the fort is read from the server first, and fields
 * or a cover choice already set there are pruned. The row is deleted only after the last step
 * succeeds; an exception leaves it queued with the message stored, and the caller gets a
 * SendStatus either way.
 */
package app.sync

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.fort.Journal
import app.fort.api.FortApi
import app.tasks.Analytics
import app.util.Strings
import org.json.JSONArray
import org.json.JSONObject
import si.pelravia.mejniki.data.db.AppDatabase
import si.pelravia.mejniki.data.db.PendingEdit
import java.io.File

/**
 * Sends one PendingEdit entry to the server step by step.
 *
 * Progress is saved to the queue after each step. If anything throws, the
 * PendingEdit stays in the queue with the error and is retried later;
 * photos that were already uploaded aren't re-sent.
 *
 * On full success the PendingEdit row is deleted.
 */

data class SendStatus(
    val success: Boolean,
    val photosUploaded: Int,
    val coverChanged: Boolean,
    val error: String?,
    val waitingForWifi: Boolean,
    val videoUploaded: Boolean,
)

/**
 * Holds the app context and the queued entry; send treats pendingEdit only as the starting
 * snapshot and tracks progress in its own mutable copy.
 */
class PendingEditSender(
    private val appContext: Context,
    private val pendingEdit: PendingEdit
) {
    /**
     * Returns success=true both on full completion and when only the video is left waiting for
     * Wi-Fi; success=false on offline mode or any thrown exception.
     */
    suspend fun send(): SendStatus {
        // Offline mode returns before the database is opened, so the row's stored error is left
        // unchanged.
        if (Analytics.offlineMode) {
            return SendStatus(
                success = false,
                photosUploaded = 0,
                coverChanged = false,
                error = Strings.pick("način brez povezave", "offline mode"),
                waitingForWifi = false,
                videoUploaded = false,
            )
        }

        val dao = AppDatabase.get(appContext).pendingEditDao()
        val tag = "${pendingEdit.naziv} (#${pendingEdit.vozliscoId})"
        var edit = pendingEdit
        var photosUploaded = 0
        var coverChanged = false
        var videoUploaded = false

        // Every later step builds its copy() from `edit`, so this assignment must come with the
        // write; without it a later update would copy an older state and put back fields that
        // earlier steps had already cleared.
        suspend fun update(it: PendingEdit) {
            edit = it
            dao.posodobi(it)
        }

        try {
            Journal.logInfo(appContext, Strings.pick("$tag: pošiljam na strežnik …",
                                                     "$tag: sending to the server …"))

            // 1) JSON body.
            val bodyObj = JSONObject(edit.bodyJson)
            val isModerator = Analytics.prefs.getBoolean("moderator", false)
            // Without moderator rights, fields already set on the server are
            // not overwritten and an existing cover is not replaced.
            var naslovnaVecje = false
            // The server read is made only when something could be pruned; moderators skip it, so
            // for them naslovnaVecje stays false.
            if (!isModerator && (bodyObj.length() > 0 || edit.naslovnaPath != null)) {
                val serverFort = FortApi.instance.fetchFort(edit.vozliscoId)
                // True only when the server's cover field is neither JSON null nor blank.
                naslovnaVecje = !serverFort.isNull("naslovna_slika") &&
                        !serverFort.optString("naslovna_slika").isBlank()
                for (splosnoPolje in listOf("ohranjenost", "danasnje_stanje")) {
                    if (bodyObj.has(splosnoPolje) && !serverFort.isNull(splosnoPolje)) {
                        val zeVpisano = serverFort.optString(splosnoPolje)
                        // Values are compared as strings: a server "3" against an edited 3 counts
                        // as equal and the field is kept, while a different value drops it from
                        // the body.
                        if (!zeVpisano.isBlank() &&
                            zeVpisano != bodyObj.opt(splosnoPolje).toString()) {
                            bodyObj.remove(splosnoPolje)
                            Journal.logError(appContext, Strings.pick(
                                "$tag: $splosnoPolje je že vpisan ($zeVpisano) — spremeni ga lahko le moderator, sprememba izpuščena",
                                "$tag: $splosnoPolje is already set ($zeVpisano) — only a moderator can change it, change skipped"))
                        }
                    }
                }
                if (bodyObj.has("naslovna_slika") && naslovnaVecje) {
                    bodyObj.remove("naslovna_slika")
                    Journal.logError(appContext, Strings.pick(
                        "$tag: naslovna slika že obstaja — zamenja jo lahko le moderator, izbira izpuščena",
                        "$tag: a cover image already exists — only a moderator can replace it, selection skipped"))
                }
            }
            // A body that already carries both naziv and geojson is sent as it is; otherwise the
            // server's main fields are merged in first. A body emptied by pruning sends nothing.
            if (bodyObj.has("naziv") && bodyObj.has("geojson")) {
                FortApi.updateFort(edit.vozliscoId, bodyObj.toString())
                Journal.logOk(appContext, Strings.pick(
                    "$tag: podatki shranjeni na strežnik",
                    "$tag: data saved to the server"))
            } else if (bodyObj.length() > 0) {
                // Send the server's main fields together with the edited ones.
                val serverObj = FortApi.instance.fetchFort(edit.vozliscoId)
                val body = org.json.JSONObject()
                // Copies five fields from the server, keeping JSON null as NULL, and the edited
                // keys are laid on top so they win. Example: {"ohranjenost":"dobra"} goes out as
                // the server's naziv, kratek_opis, besedilo, geojson and zdrm_id plus ohranjenost.
                for (polje in listOf("naziv", "kratek_opis", "besedilo", "geojson", "zdrm_id")) {
                    body.put(polje, if (serverObj.isNull(polje)) org.json.JSONObject.NULL
                                    else serverObj.get(polje))
                }
                // Keys are copied into a list before the loop rather than put while iterating the
                // live key iterator.
                for (kljuc in bodyObj.keys().asSequence().toList()) body.put(kljuc, bodyObj.get(kljuc))
                FortApi.updateFort(edit.vozliscoId, body.toString())
                Journal.logOk(appContext, "$tag: podatki shranjeni na strežnik " +
                        "(${bodyObj.keys().asSequence().joinToString(", ")})")
            }

            // 2) Cover photo. If the fort already has a cover, only a moderator
            //    may replace it; anyone else uploads the image to the gallery.
            if (edit.naslovnaPath != null) {
                val file = File(edit.naslovnaPath!!)
                // Non-moderator with an existing server cover: the file goes to the gallery.
                // Missing file: logged only. Otherwise (moderator, or no cover yet): uploaded as
                // the cover.
                if (file.exists() && !isModerator && naslovnaVecje) {
                    val photoId = FortApi.uploadPhoto(edit.vozliscoId, file); photosUploaded++
                    Journal.logOk(appContext, Strings.pick(
                        "$tag: naslovna že obstaja, fotografija naložena v galerijo (${file.name})",
                        "$tag: cover already exists, photo uploaded to the gallery (${file.name})"))
                    confirmAndExportImage(appContext, tag, file, photoId, pendingEdit)
                } else if (!file.exists()) {
                    Journal.logError(appContext, Strings.pick("$tag: naslovne slike ni več na telefonu (${file.name})", "$tag: the cover image is no longer on the phone (${file.name})"))
                } else {
                    val photoId = FortApi.uploadCover(edit.vozliscoId, file); coverChanged = true
                    Journal.logOk(appContext, Strings.pick("$tag: naslovna slika naložena (${file.name})",
                                                           "$tag: cover image uploaded (${file.name})"))
                    confirmAndExportImage(appContext, tag, file, photoId, pendingEdit)
                }
                // Cleared in all three branches, so a missing cover file is not retried.
                update(edit.copy(naslovnaPath = null))
            }

            // 3) Older single-photo field (photoPath), treated as another
            //    gallery photo. A missing file is skipped; either way the
            //    photo is marked as done.
            val legacyPath = edit.photoPath
            // The photoUploaded flag, not the path, marks this step as done, so a retry skips it
            // even though photoPath stays set.
            if (legacyPath != null && !edit.photoUploaded) {
                val f = File(legacyPath)
                if (f.exists()) {
                    val photoId = FortApi.uploadPhoto(edit.vozliscoId, f); photosUploaded++
                    Journal.logOk(appContext, Strings.pick(
                        "$tag: fotografija naložena v galerijo (${f.name})",
                        "$tag: photo uploaded to the gallery (${f.name})"))
                    confirmAndExportImage(appContext, tag, f, photoId, pendingEdit)
                }
                update(edit.copy(photoUploaded = true))
            }

            // 4) Photo gallery — one upload per photo; the remaining list is
            //    saved after each photo so a retry doesn't re-send uploaded ones.
            val pendingPhotos = parseStringList(edit.photoPaths).toMutableList()
            // The head of the list is always processed and removed, whether its file exists or
            // not, so the loop ends after one pass.
            while (pendingPhotos.isNotEmpty()) {
                val path = pendingPhotos.first()
                val f = File(path)
                if (f.exists()) {
                    val photoId = FortApi.uploadPhoto(edit.vozliscoId, f); photosUploaded++
                    Journal.logOk(appContext, Strings.pick("$tag: fotografija naložena v galerijo (${f.name})",
                                                           "$tag: photo uploaded to the gallery (${f.name})"))
                    confirmAndExportImage(appContext, tag, f, photoId, pendingEdit)
                } else {
                    Journal.logError(appContext, Strings.pick("$tag: fotografije ni več na telefonu (${f.name})",
                                                              "$tag: the photo is no longer on the phone (${f.name})"))
                }
                pendingPhotos.removeAt(0)
                // Stored as null rather than an empty array once done. Example: ["a","b"] is saved
                // as ["b"] after the first photo and as null after the second.
                val nextJson = if (pendingPhotos.isEmpty()) null else JSONArray(pendingPhotos).toString()
                update(edit.copy(photoPaths = nextJson))
            }

            // 5) Marker location.
            val lat = edit.lokacijaLat; val lon = edit.lokacijaLon
            // Both coordinates must be present; a missing sector or marker is sent as an empty
            // string and a missing accuracy as 0.
            if (lat != null && lon != null) {
                FortApi.instance.addLocation(
                    edit.vozliscoId,
                    edit.lokacijaSektor ?: "",
                    edit.lokacijaMejnik ?: "",
                    (edit.lokacijaNatancnost ?: 0f),
                    lat, lon
                )
                Journal.logOk(appContext, Strings.pick(
                    "$tag: lokacija mejnika shranjena (natančnost ${edit.lokacijaNatancnost} m)",
                    "$tag: marker location saved (accuracy ${edit.lokacijaNatancnost} m)"))
                // All three location fields are cleared together, so a retry does not add the same
                // location again.
                update(edit.copy(lokacijaLat = null, lokacijaLon = null, lokacijaNatancnost = null))
            }

            // 6) Video. The body is already sent at this point, so it is cleared
            //    and a retry that only waits for the video doesn't send it again.
            if (edit.videoPath != null && edit.bodyJson != "{}") {
                update(edit.copy(bodyJson = "{}"))
            }
            val videoPath = edit.videoPath
            if (videoPath != null) {
                val f = File(videoPath)
                if (!f.exists()) {
                    // The file is gone; log it and drop the video from the entry.
                    Journal.logError(appContext, Strings.pick("$tag: videa ni več na telefonu (${f.name})",
                        "$tag: the video is no longer on the phone (${f.name})"))
                    update(edit.copy(videoPath = null))
                } else {
                    val appPrefs = appContext.applicationContext
                        .getSharedPreferences("nastavitve", Context.MODE_PRIVATE)
                    // Wi-Fi-only upload is the default when the setting has never been stored.
                    val samoWifi = appPrefs.getBoolean("video_samo_wifi", true)
                    if (samoWifi) {
                        val manager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val net = manager.activeNetwork
                        val caps = manager.getNetworkCapabilities(net)
                        // Ethernet also counts as Wi-Fi here; with no active network the
                        // capabilities are null, and that counts as not Wi-Fi.
                        val jeWifi = caps != null && (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
                        if (!jeWifi) {
                            Journal.logInfo(appContext, Strings.pick(
                                "$tag: video (${f.length() / 1_000_000} MB) čaka na Wi-Fi (nastavitev »video samo prek Wi-Fi«)",
                                "$tag: video (${f.length() / 1_000_000} MB) is waiting for Wi-Fi (setting “upload video over Wi-Fi only”)"))
                            // Waiting for Wi-Fi is not an error: the entry stays
                            // queued with only the video left to send.
                            return SendStatus(true, photosUploaded, coverChanged, null, true, videoUploaded)
                        }
                    }
                    Journal.logInfo(appContext, Strings.pick(
                        "$tag: nalagam video (${f.length() / 1_000_000} MB) …",
                        "$tag: uploading video (${f.length() / 1_000_000} MB) …"))
                    FortApi.uploadVideo(edit.vozliscoId, f)
                    Journal.logOk(appContext, Strings.pick(
                        "$tag: video naložen (${f.name})",
                        "$tag: video uploaded (${f.name})"))
                    // Without the gallery-export setting the local file is deleted.
                    val galerijaPref = appContext.applicationContext
                        .getSharedPreferences("nastavitve", Context.MODE_PRIVATE)
                        .getBoolean("izvozi_v_galerijo", true)
                    // The local video is removed only when the export setting is false; its
                    // default of true keeps the file.
                    if (!galerijaPref) f.delete()
                    update(edit.copy(videoPath = null))
                    videoUploaded = true
                }
            }

            // Deletes using the latest copy, which carries all the cleared fields from the steps
            // above.
            dao.izbrisi(edit)
            Journal.logOk(appContext, Strings.pick(
                "$tag: vse poslano, zapis odstranjen iz čakalne vrste",
                "$tag: everything sent, entry removed from the queue"))
            return SendStatus(true, photosUploaded, coverChanged, null, false, videoUploaded)
        } catch (e: Exception) {
            // An exception with no message is stored as a generic connection error.
            val msg = e.message ?: Strings.pick("napaka povezave", "connection error")
            Journal.logError(appContext, Strings.pick(
                "$tag: pošiljanje ni uspelo — $msg. Ostaja v čakalni vrsti.",
                "$tag: sending failed — $msg. It stays in the queue."))
            // The saved copy is `edit`, which holds the progress made so far plus the error.
            // runCatching keeps a failing database write from replacing the original exception's
            // status.
            runCatching { dao.posodobi(edit.copy(zadnjaNapaka = msg)) }
            // The photo and cover counts report work finished before the failure; those steps are
            // already marked done in the row.
            return SendStatus(false, photosUploaded, coverChanged, msg, false, false)
        }
    }
}
