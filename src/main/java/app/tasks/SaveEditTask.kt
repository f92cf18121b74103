/*
 * Writes one edit as a PendingEdit row and resets the activity's tracked changes. It then either
 * finishes with a queued message or sends the row at once and reports the result. The insert and
 * the send run on the IO dispatcher, while all widget and activity changes stay on the calling
 * dispatcher. The id returned by the insert is copied into the entry before sending. After a
 * failed send the row stays queued and the activity reloads.
 */
package app.tasks

import app.util.Strings
import app.fort.Journal
import app.sync.PendingEditSender
import si.pelravia.mejniki.data.db.AppDatabase
import si.pelravia.mejniki.data.db.PendingEdit
import si.pelravia.mejniki.ui.EditActivity
import android.view.View
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * Stores the edit in the pending queue and, when [send] is set, sends it right away.
 **/
class SaveEditTask(
    private val activity: EditActivity,
    private val pendingData: org.json.JSONObject,
    private val photos: ArrayList<File>,
    private val coverFile: File?,
    private val send: Boolean
) {
    suspend fun run() {
        val editId = activity.editId
        // The parent JSON's naziv is used when it is present and not blank; otherwise entityName
        // is used.
        val naziv = activity.parentJson?.optString("naziv")?.takeIf { it.isNotBlank() }
                ?: activity.entityName
        val paths = pendingData.toString()
        val sid = activity.sectorId
        // Photo paths are stored as the text of a JSON array of absolute paths. An empty list
        // stores null rather than an empty array.
        val fotoPaths = if (photos.isEmpty()) null else
            JSONArray(photos.map { it.absolutePath }).toString()
        val coverPath = coverFile?.absolutePath
        val videoPath = activity.pendingVideoFile?.absolutePath
        val entry = PendingEdit(
            vozliscoId = editId,
            naziv = naziv,
            bodyJson = paths,
            photoPath = null,
            sektorId = sid,
            photoPaths = fotoPaths,
            naslovnaPath = coverPath,
            videoPath = videoPath
        )
        val dao =
            AppDatabase.get(activity).pendingEditDao()
        // The insert returns the new row's id, which is used below as the id of the entry that
        // gets sent.
        val pendingId = withContext(Dispatchers.IO) { dao.insert(entry) }

        // Once the row holds the file paths, the pending video, new files, cover state and changed
        // keys are cleared, so a later save starts from an empty change set.
        activity.pendingVideoFile = null
        activity.updateVideoStatus()

        activity.newFiles.clear()
        activity.coverFile = null
        activity.galleryCoverPath = null
        activity.coverCleared = false
        activity.changedKeys.clear()
        // The baseline is rebuilt from the current fields only when one already exists.
        if (activity.originalValues != null)
            activity.originalValues = activity.collectFieldValues()

        // The form values are written into the same JSONObject in place.
        activity.pendingExtras?.let { extras ->
            val json = extras.json
            json.put("naziv", extras.nameInput.text.toString().trim())
            json.put("naselje", extras.settlementInput.text.toString().trim())
            json.put("oznaka", extras.markInput.text.toString().trim())
            // Each level key writes a field named key_id, holding JSON null when that key has no
            // selected id.
            for ((urlKey, _) in extras.levels) {
                json.put(
                    "${urlKey}_id",
                    extras.selectedIds[urlKey] ?: JSONObject.NULL
                )
            }
            // The last non-null entry of selectedLevels is used; for example, [3, 7, null] gives
            // 7, and an all-null list gives JSON null.
            val tipoId = (extras.selectedLevels.lastOrNull { it != null } ?: JSONObject.NULL)
            json.put("tipologija_id", tipoId)
        }

        // On the queue-only path the entry is logged and the activity closes without any send
        // attempt.
        if (!send) {
            activity.viewBinding.progress.visibility = View.GONE
            Journal.instance.logInfo(activity, Strings.pick(
                "${entry.naziv} (#${activity.editId}): shranjeno v čakalno vrsto, pošlje se s Sync",
                "${entry.naziv} (#${activity.editId}): saved to the queue, will be sent with Sync"))
            Toast.makeText(
                activity,
                Strings.pick(
                    "Shranjeno v čakalno vrsto — pošlješ z gumbom Sync",
                    "Saved to the queue — send it with the Sync button"
                ),
                Toast.LENGTH_LONG
            ).show()
            activity.finish()
            return
        }

        activity.refreshGalleryAndCover()

        // copy keeps every field of entry and changes only id, so the sender gets the row exactly
        // as it was stored.
        val sending = entry.copy(id = pendingId)
        val status = withContext(Dispatchers.IO) { activity.let { PendingEditSender(it, sending).send() } }
        activity.viewBinding.progress.visibility = View.GONE
        // Both buttons are enabled again whatever the outcome, but only the failure branch keeps
        // the activity open.
        activity.viewBinding.saveButton.isEnabled = true
        activity.viewBinding.queueButton.isEnabled = true

        if (status.success) {
            // The summary names only the parts reported as done; for example, non-empty data and 2
            // uploaded photos give "podatki, 2 photos".
            val sent = buildList {
                if (pendingData.length() > 0) add("podatki")
                if (status.coverChanged) add(Strings.pick("naslovna slika", "cover image"))
                if (status.videoUploaded) add("video")
                if (status.photosUploaded > 0) {
                    // A count of exactly 1 picks the singular word, and any other count picks the
                    // plural.
                    val n = status.photosUploaded
                    add(
                        "$n " + Strings.pick(
                            if (n == 1) "fotografija" else "fotografij",
                            if (n == 1) "photo" else "photos"
                        )
                    )
                }
            }
            val waiting = if (status.waitingForWifi)
                Strings.pick(" (video čaka na Wi-Fi)", " (video waiting for Wi-Fi)") else ""
            Toast.makeText(
                activity,
                Strings.pick(
                    "✓ Poslano na strežnik: ${sent.joinToString(", ")}$waiting",
                    "✓ Sent to the server: ${sent.joinToString(", ")}$waiting"
                ),
                Toast.LENGTH_LONG
            ).show()
            activity.finish()
        } else {
            // A null status.error falls back to the no-signal wording inside the parentheses.
            activity.viewBinding.statusText.text =
                Strings.pick(
                    "Ni poslano (${status.error ?: "ni signala"}). Sprememba je v čakalni vrsti — ",
                    "Not sent (${status.error ?: "no signal"}). The change is in the queue — "
                ) +
                Strings.pick(
                    "pošlješ jo z gumbom Sync na seznamu. Podrobnosti v dnevniku.",
                    "send it with the Sync button on the list. Details in the log."
                )
            Toast.makeText(
                activity,
                Strings.pick(
                    "Ni poslano — shranjeno v čakalno vrsto",
                    "Not sent — saved to the queue"
                ),
                Toast.LENGTH_LONG
            ).show()
            // The activity stays open and reloads its data, while the row stays in the queue for
            // Sync.
            activity.startAsyncLoad()
        }
    }
}
