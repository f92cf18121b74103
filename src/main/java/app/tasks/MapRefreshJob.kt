/*
 * Refreshes the map in stages. It loads the mejniki layer, then updates the objekti-az GeoJSON
 * source only when its JSON changed. Markers are rebuilt only when a derived signature changes,
 * and a milestone sync runs at most once per minute. Data loading runs on the IO dispatcher and
 * view updates run in the caller's context.
 */
package app.tasks

import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.maplibre.android.style.sources.GeoJsonSource
import si.pelravia.mejniki.ui.MainActivity
import app.util.Strings
import app.fort.MilestoneSync

suspend fun MapRefreshJob(activity: MainActivity) {
    // A null result stops the refresh; the message depends on whether the zaklenjeno preference
    // marks the data as locked.
    val sorodni = withContext(Dispatchers.IO) { activity.refreshGeoJson() }
    if (sorodni == null) {
        val msg = if (Analytics.prefs.getBoolean("zaklenjeno", false))
            Strings.pick(
                "Seja je potekla — podatki so zaklenjeni. Prijavi se znova (Profil).",
                "Your session expired — data is locked. Log in again (Profile)."
            )
        else
            Strings.pick(
                "Sloj mejnikov še ni naložen — potrebna je povezava in prijava.",
                "The marker layer is not loaded yet — a connection and login are required."
            )
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show()
        return
    }

    // 1) Takoj prikaži sloj mejnikov.
    activity.karta.loadMilestonesJson(sorodni)

    // 2) Sloj objektov posodobi le, če se je spremenil.
    val novGeoJson = withContext(Dispatchers.IO) { activity.loadData() }
    // Comparing with the last applied JSON skips resetting the map source when the data is
    // identical.
    if (novGeoJson != null && novGeoJson != activity.karta.lastPickedJson) {
        activity.karta.lastPickedJson = novGeoJson
        activity.karta.style?.getSourceAs<GeoJsonSource>("objekti-az")
            ?.setGeoJson(novGeoJson)
    }
    activity.reloadData()

    // 3) Mejnike ponovno izriši le, ko se podpis podatkov spremeni.
    if (MilestoneSync.cache.isEmpty()) {
        withContext(Dispatchers.IO) { activity.loadDataEvery5Minutes() }   // napolni MilestoneSync.cache
    }
    // The signature is the cache size times 31, plus the pending edits' hash, plus the layer text
    // length. For example, 10 cached entries give 310 before the other terms are added.
    val podpis = MilestoneSync.cache.size * 31
    val urejanja = withContext(Dispatchers.IO) { activity.loadPendingEdits() }
    val novPodpis = urejanja.hashCode() + podpis + sorodni.length
    if (novPodpis != activity.myPickedRequests) {
        activity.myPickedRequests = novPodpis
        activity.rebuildMarkers()
    }

    // 4) Sinhronizacija največ enkrat na minuto.
    val zdaj = System.currentTimeMillis()
    if (zdaj - activity.lastUpdateTime > 60_000L) {
        // The timestamp is stored before syncing, so a failed or slow sync still waits a full
        // minute before the next attempt.
        activity.lastUpdateTime = zdaj
        val spremenjeno = withContext(Dispatchers.IO) { activity.syncMilestones() }
        if (spremenjeno) {
            // Resetting the stored signature to 0 makes the next refresh compare against a fresh
            // value after the markers are rebuilt here.
            activity.myPickedRequests = 0
            activity.rebuildMarkers()
        }
    }
}
