/*
 * Runs DeleteAvatarTask on the IO dispatcher, then clears the avatar locally in the pending JSON,
 * the stored preference and the profile view.
 */
package app.tasks

import androidx.core.content.edit
import app.tasks.Analytics
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClearAvatar(private val profile: ProfileScreen) {
    suspend operator fun invoke() {
        // Napaka pri brisanju ne sme blokirati lokalnega brisanja avatarja.
        runCatching { withContext(Dispatchers.IO) { runJob<Unit>(DeleteAvatarTask(2, null)) } }
        // Skipped when no pending JSON exists.
        profile.pendingJson?.put("avatar", JSONObject.NULL)
        Analytics.prefs.edit { putString("avatar", "") }
        profile.loadAvatar(null)
    }
}
