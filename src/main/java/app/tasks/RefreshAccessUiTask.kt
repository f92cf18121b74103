/*
 * Refreshes the profile, then sets the main screen's access notice, tabs and buttons from the
 * stored "demo_do" and "prosta" preferences. A non-empty demo date shows the demo notice. The free
 * flag hides the data, compass, 3D, offline and navigation controls and turns off map icons and
 * layers.
 */
package app.tasks

import android.view.View
import app.fort.api.FortApi
import app.tasks.Analytics as AppPrefs
import app.util.Strings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.MainActivity

suspend fun refreshAccessUiTask(activity: MainActivity) {
    // napaka pri osveževanju ne ustavi posodobitve pogleda
    runCatching { withContext(Dispatchers.IO) { FortApi.instance.fetchProfile() } }
    activity.rebuildSortChips()
    activity.updateUserAvatar()

    val demoDo = AppPrefs.prefs.getString("demo_do", "") ?: ""
    activity.b.accessNotice.visibility = if (demoDo.isEmpty()) View.GONE else View.VISIBLE
    if (demoDo.isNotEmpty()) {
        activity.b.accessNotice.text = Strings.pick(
            "Demo dostop do $demoDo: vidite samo del vsebine (mejniki sektorjev 1 in 2, zapora Rateče, odsek 2 Rupnikove linije). " +
                "Do celotne vsebine spletišča lahko dostopate s plačano članarino.",
            "Demo access until $demoDo: you see only part of the content. " +
                "Full access to the site is available with a paid membership."
        )
    }

    // Brezplačna različica: le karta s točkami, brez podatkov/kompasa/3D
    val brezplačno = AppPrefs.prefs.getBoolean("prosta", true)
    // The free notice overwrites the notice only when no demo date is stored, so an active demo
    // keeps its own text. Because "prosta" defaults to true, a missing flag is treated as free.
    if (brezplačno && (AppPrefs.prefs.getString("demo_do", "") ?: "").isEmpty()) {
        activity.b.accessNotice.visibility = View.VISIBLE
        activity.b.accessNotice.text = Strings.pick(
            "Uporabljate brezplačno različico aplikacije: karta z osnovnimi točkami. " +
                "Poln dostop (podatki, kompas, 3D, offline karta, navigacija) je na voljo s plačano članarino.",
            "You are using the free version of the app: map with basic points. " +
                "Full access (data, compass, 3D, offline map, navigation) is available with a paid membership."
        )
    }
    activity.b.dataTab.visibility = if (brezplačno) View.GONE else View.VISIBLE
    activity.b.compassTab.visibility = if (brezplačno) View.GONE else View.VISIBLE
    if (brezplačno) {
        val mode = activity.currentMode
        // Leaves data or compass mode so the user is not left on a tab that has just been hidden.
        if (mode == DataMode.PODATKI || mode == DataMode.KOMPAS) {
            activity.setMode(DataMode.KARTA)
        }
    }
    activity.b.view3dButton.visibility = if (brezplačno) View.GONE else View.VISIBLE
    activity.b.offlineButton.visibility = if (brezplačno) View.GONE else View.VISIBLE
    activity.b.navigationButton.visibility =
        if (brezplačno) View.GONE else View.VISIBLE
    // firstLoad is cleared first, so in free mode updateSectionViews runs here only on the first
    // call while the flag is set.
    if (brezplačno && activity.firstLoad) {
        activity.firstLoad = false
        activity.updateSectionViews()
    }
    if (brezplačno) {
        // Icons and layers are switched off on every free-mode call, and nothing here turns them
        // back on when the flag is false.
        activity.showIcons = false
        activity.karta.setLayersVisible(false)
    }
}
