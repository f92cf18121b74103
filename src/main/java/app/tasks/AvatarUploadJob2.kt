/*
 * Runs the avatar upload on the IO dispatcher, then stores the returned avatar in the profile's
 * pending JSON and preferences and displays it; any exception becomes a toast.
 */
package app.tasks

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AvatarUploadJob2(profile: ProfileScreen, u: Uri) {
    try {
        val avatar = withContext(Dispatchers.IO, suspendBlock<String>(AvatarUploadJob(profile, u, null)))
        profile.pendingJson?.put("avatar", avatar)
        Analytics.prefs.edit().putString("avatar", avatar ?: "").apply()
        profile.loadAvatar(avatar)
    } catch (e: Exception) {
        profile.showToast(e.message ?: "Error")
    }
}
