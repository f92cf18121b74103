package app.tasks

import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.util.Strings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.coroutines.Continuation

/** Izbriše komentar ali obisk [row] mejnika [mejnikId] na strežniku in znova naloži seznam v [container]. */
class EntryRowTask(
    private val host: AppCompatActivity,
    private val container: LinearLayout,
    private val mejnikId: Int,
    private val row: VisitRecord,
    private val entry: JSONObject,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : EditScreenJob() {
    override suspend fun run() {
        val izid = withContext(Dispatchers.IO) { runJob<Any?>(DeleteEntryCoroutine(row, entry, null)) }
        // The job can return a kotlin.Result; only a failure in it is reported, and any other
        // value counts as success.
        val napaka = (izid as? Result<*>)?.exceptionOrNull()
        if (napaka != null) {
            Toast.makeText(host, napaka.message ?: Strings.pick("Brisanje ni uspelo", "Deleting failed"), Toast.LENGTH_LONG).show()
        }
        // The list is reloaded whether the delete succeeded or not.
        CommentsLoader(container, host, host.resources.displayMetrics.density, mejnikId)
    }
}
