package app.tasks

import android.view.View
import app.sync.PendingEditCounter
import app.util.Strings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.ProfilActivity
import kotlin.coroutines.Continuation

/**
 * Ob odprtju profila prešteje spremembe, ki še čakajo na pošiljanje, in jih pokaže pod podatki
 * o računu; če jih ni, vrstica ostane skrita.
 */
class ProfilePendingStatus(
    private val activity: ProfilActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Counting runs on the IO dispatcher, and any failure counts as zero, so an error only
        // hides the line.
        val pending = runCatching { withContext(Dispatchers.IO) { PendingEditCounter(activity).count() } }.getOrDefault(0)
        val vrstica = activity.b.staticText
        // Zero and negative counts both hide the line; it is shown only with at least one pending
        // change.
        if (pending <= 0) {
            vrstica.visibility = View.GONE
            return
        }
        vrstica.text = Strings.pick(
            "Neposlane spremembe v čakalni vrsti: $pending (pošljejo se ob sinhronizaciji)",
            "Unsent changes in the queue: $pending (sent at the next sync)"
        )
        vrstica.visibility = View.VISIBLE
    }
}
