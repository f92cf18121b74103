package app.tasks

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Potrjena ukinitev računa v članskem delu: izbris računa in odjava ([ProfileLogoutTask]). */
class LogoutTask2(
    private val screen: ProfileScreen,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Only forwards to ProfileLogoutTask on the same screen; the scope argument is ignored.
     */
    override suspend fun invoke(scope: CoroutineScope) = ProfileLogoutTask(screen).run()
}
