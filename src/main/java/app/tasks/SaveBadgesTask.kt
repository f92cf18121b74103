/*
 * Saves badges through FortApi.addTag, caches the returned set, updates the type buttons and
 * reloads the fort. On failure, the passed-in badges are cached and shown instead, with a toast.
 */
package app.tasks

import android.widget.Toast
import app.fort.FortRepository
import app.fort.api.FortApi
import app.util.Strings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.EditActivity

/** Shrani izbrane značke; ob napaki obdrži prejšnje in pokaže sporočilo. */
suspend fun saveBadgesTask(activity: EditActivity, badges: Set<String>, fort: String) {
    try {
        // Non-string entries in the response are dropped before it becomes a set.
        val saved = withContext(Dispatchers.IO) { FortApi.instance.addTag(activity.editId, fort).filterIsInstance<String>().toSet() }
        FortRepository.putTags(activity.editId, saved)
        activity.updateTypeButtons(saved)
        val f = activity.intent.getStringExtra("fort") ?: "mejniki"
        // currentFort is cleared before loadFort, so loading starts with no current fort. The fort
        // named by the intent extra is used, or "mejniki" if it is absent.
        FortRepository.currentFort = null
        FortRepository.loadFort(f)
    } catch (e: Exception) {
        FortRepository.putTags(activity.editId, badges)
        activity.updateTypeButtons(badges)
        Toast.makeText(activity,
            Strings.pick("Značke ni bilo mogoče shraniti: ${e.message}",
                         "The badge could not be saved: ${e.message}"), Toast.LENGTH_SHORT).show()
    }
}
