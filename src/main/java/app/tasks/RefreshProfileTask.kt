package app.tasks

import android.widget.Toast
import app.fort.api.FortApi
import app.util.Strings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.ProfilActivity
import kotlin.coroutines.Continuation

/**
 * Osvežitev profila (ProfilActivity.refreshProfile): znova prebere profil s strežnika, ga prikaže in
 * ga preda članskemu delu; gumb za osvežitev je med tem onemogočen.
 */
class RefreshProfileTask(
    private val activity: ProfilActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val profil = withContext(Dispatchers.IO) { FortApi.instance.fetchProfile() }
            ProfilActivity.bindProfile(activity, profil)
            activity.trackList?.onProfileLoaded?.invoke(profil)
            Toast.makeText(activity, Strings.pick("Profil osvežen.", "Profile refreshed."), Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(activity, e.message ?: Strings.pick("Osvežitev ni uspela.", "Refresh failed."), Toast.LENGTH_SHORT).show()
        } finally {
            activity.b.refreshButton.isEnabled = true
        }
    }
}
