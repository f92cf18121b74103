package app.tasks

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.Strings
import app.fort.api.FortApi
import si.pelravia.mejniki.ui.ProfilActivity

internal suspend fun ProfilActivity.profileLoadTask() {
    try {
        val p = withContext(Dispatchers.IO) { FortApi.instance.fetchProfile() }
        ProfilActivity.bindProfile(this, p)
        trackList?.onProfileLoaded?.invoke(p)
        // Clears any earlier offline notice once the fetch succeeds.
        b.staticText2.text = ""
    } catch (e: Exception) {
        // On failure the profile views are left as they were; only this status line changes.
        b.staticText2.text = Strings.pick(
            "Brez povezave (${e.message}) — prikazani so shranjeni podatki.",
            "No connection (${e.message}) — showing saved data."
        )
    } finally {
        b.progressBar.visibility = View.GONE
    }
}
