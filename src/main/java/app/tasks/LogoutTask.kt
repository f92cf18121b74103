package app.tasks

import kotlinx.coroutines.CoroutineScope
import si.pelravia.mejniki.ui.ProfilActivity
import kotlin.coroutines.Continuation

/** Gumb "Odjava" na profilu: vprašanje z opozorilom o neposlanih spremembah ([LogoutCoroutine]). */
class LogoutTask(
    private val activity: ProfilActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope and the completion argument go unused; all the work is LogoutCoroutine's run() for
     * this activity.
     */
    override suspend fun invoke(scope: CoroutineScope) = LogoutCoroutine(activity).run()
}
