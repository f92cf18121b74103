package app.tasks

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import app.fort.api.BoundaryList
import app.util.Strings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.data.db.AppDatabase
import si.pelravia.mejniki.ui.EditActivity
import si.pelravia.mejniki.ui.OriginalnaKartaActivity
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Opravilo urejevalnika, ki ga Java zažene kot blok `launch` (`new X(…, null)`):
 * klic z obsegom in nadaljevanjem izvede [run].
 */
abstract class EditScreenJob : (CoroutineScope, Continuation<Unit>) -> Any? {
    protected abstract suspend fun run()

    /**
     * Starts run() on the calling thread without a dispatcher and returns COROUTINE_SUSPENDED if
     * it suspends, otherwise its result; completion is resumed when it ends.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { run() }.startCoroutineUninterceptedOrReturn(completion)
}

/** Izbrane slike iz galerije doda med nove fotografije ([imageLoadTask]). */
class ImageLoadTask(
    private val picked: List<Uri>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val activity: EditActivity,
) : EditScreenJob() {
    override suspend fun run() = activity.imageLoadTask(picked)
}

/** Shrani zapis [id] neposredno in ga znova naloži ([editSaveTask]). */
class EditSaveTask(
    private val id: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val activity: EditActivity,
) : EditScreenJob() {
    override suspend fun run() = activity.editSaveTask(id)
}

/** Shrani preklop značke [tag]; ob napaki obnovi [oldTags] ([saveBadgesTask]). */
class SaveBadgesTask(
    private val activity: EditActivity,
    private val oldTags: Set<String>,
    private val tag: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : EditScreenJob() {
    override suspend fun run() = saveBadgesTask(activity, oldTags, tag)
}

/** Zbriše vse neposlane spremembe zapisa iz čakalne vrste; fotografije ostanejo na telefonu. */
class LocalChangesDiscarder(
    private val activity: EditActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : EditScreenJob() {
    override suspend fun run() {
        try {
            // The database work runs off the main thread.
            withContext(Dispatchers.IO) {
                AppDatabase.get(activity).pendingEditDao().izbrisiZaVozlisce(activity.editId)
            }
            Toast.makeText(activity, Strings.pick("Lokalne spremembe zbrisane", "Local changes deleted"),
                Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(activity, Strings.pick("Brisanje ni uspelo: ${e.message}", "Deleting failed: ${e.message}"),
                Toast.LENGTH_LONG).show()
        }
        // The reload runs after success and after failure, so the screen always shows what is
        // stored.
        activity.refreshCoverAsync()
        activity.startAsyncLoad()
    }
}

/** Izbriše fotografijo [photoId] iz galerije zapisa na strežniku in znova naloži zapis. */
class DeleteEditCoroutine(
    private val photoId: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val activity: EditActivity,
) : EditScreenJob() {
    override suspend fun run() {
        activity.b.progress.visibility = View.VISIBLE
        try {
            withContext(Dispatchers.IO) { DeletePhotoJob(photoId, null).invoke(this, null) }
            Toast.makeText(activity, Strings.pick("Fotografija izbrisana", "Photo deleted"), Toast.LENGTH_SHORT).show()
            activity.refreshCoverAsync()
        } catch (e: Exception) {
            Toast.makeText(activity, Strings.pick("Brisanje ni uspelo: ${e.message}", "Deleting failed: ${e.message}"),
                Toast.LENGTH_LONG).show()
        } finally {
            activity.b.progress.visibility = View.GONE
        }
    }
}

/** Poišče izvirni kartni list, na katerem je mejnik [name] sektorja [sector], in ga odpre. */
class OpenOriginalSheetTask(
    private val activity: EditActivity,
    private val sector: String?,
    private val name: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : EditScreenJob() {
    override suspend fun run() {
        activity.b.progress.visibility = View.VISIBLE
        // The progress bar is hidden in finally, so it goes away even when the lookup throws; the
        // exception still propagates.
        val sheet = try {
            withContext(Dispatchers.IO) { ListFetcher(sector, name, null).invoke(this, null) as BoundaryList? }
        } finally {
            activity.b.progress.visibility = View.GONE
        }
        // null means no sheet was found for this name and sector.
        if (sheet == null) {
            Toast.makeText(activity, Strings.pick("Izvirna karta za ta zapis ni na voljo.",
                "No original map is available for this entry."), Toast.LENGTH_LONG).show()
            return
        }
        activity.startActivity(Intent(activity, OriginalnaKartaActivity::class.java)
            .putExtra("list", sheet.id).putExtra("naslov", sheet.naslov))
    }
}

/**
 * Fotografije zapisa, ki so na telefonu, a niso v čakalni vrsti (npr. po prekinjenem urejanju).
 * Kliče se na niti IO.
 */
suspend fun LoadUnsentPhotosCoroutine(activity: EditActivity): List<File> {
    // Every photo path a queued edit refers to: the path list, the single photo and the cover.
    val queued = AppDatabase.get(activity).pendingEditDao().zaVozlisce(activity.editId).flatMap { edit ->
        app.sync.parseStringList(edit.photoPaths) + listOfNotNull(edit.photoPath, edit.naslovnaPath)
    }.toSet()
    val prefix = EditActivity.photoPrefix(activity.editId)
    // listFiles returns null when the folder is missing; orEmpty then gives no files.
    return File(activity.filesDir, EditActivity.PHOTO_DIR).listFiles().orEmpty()
        .filter { it.isFile && it.name.startsWith(prefix) && it.extension != "opis" && it.length() > 0 && it.absolutePath !in queued }
        .sortedBy { it.lastModified() }
}
