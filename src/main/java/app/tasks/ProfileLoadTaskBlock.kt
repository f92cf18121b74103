package app.tasks

import kotlinx.coroutines.CoroutineScope
import si.pelravia.mejniki.ui.ProfilActivity
import kotlin.coroutines.Continuation

/**
 * Blok za `launch`, s katerim ProfilActivity.loadProfile() naloži profil: [profileLoadTask].
 * Drugi argument je nadaljevanje, ki ga prevedeni bloki nosijo; blok ga ne potrebuje.
 */
class ProfileLoadTask(
    private val activity: ProfilActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is ignored; loading runs in whichever coroutine launched this block, through
     * ProfilActivity.profileLoadTask().
     */
    override suspend fun invoke(scope: CoroutineScope) = activity.profileLoadTask()
}
