package app.tasks

import android.widget.Toast
import app.fort.FortRepository
import app.fort.api.FortApi
import app.util.Strings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.MainActivity
import kotlin.coroutines.Continuation

/**
 * Značko vozlišča, ki je na zaslonu že preklopljena, pošlje strežniku; strežnik vrne veljavne značke. Ob napaki
 * vrne prejšnje značke in njihove barve.
 */
class TagUpdateCoroutine(
    private val id: Int,
    private val previous: Set<*>,
    private val tag: String,
    private val pending: Map<*, *>,
    private val activity: MainActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : EditScreenJob() {
    override suspend fun run() {
        val tags = runCatching { withContext(Dispatchers.IO) { FortApi.instance.addTag(id, tag) } }
        val current: Set<*> = tags.getOrElse {
            Toast.makeText(activity, it.message ?: Strings.pick("Značke ni bilo mogoče shraniti", "The tag could not be saved"),
                Toast.LENGTH_LONG).show()
            previous
        }
        FortRepository.putTags(id, current.map { it.toString() }.toSet())
        MainActivity.updateTagColors(pending, activity, current)
    }
}
