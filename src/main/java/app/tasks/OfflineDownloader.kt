/*
 * Copies one sector into offline storage as JSON files and map tiles. Forts other than mejniki are
 * handed to the repository. For mejniki it writes the root node list, the parent list, the sector
 * node, each child node and their slide images. It then downloads every original map that names
 * the sector, level by level. Last, it adds the sector to the manifest, so the manifest is written
 * only after all downloads finish without throwing.
 */
package app.tasks

import android.content.Context
import app.tasks.Analytics
import app.fort.DownloadProgress
import app.fort.AreaRepository as FortCache
import app.fort.api.BoundaryList
import app.fort.api.FortApi
import app.fort.api.Node
import app.storage.OfflineStore.dir as downloadDir
import app.storage.OfflineStore.readManifest as readIndex
import app.storage.OfflineStore.writeFile
import app.storage.OfflineStore.writeManifest as writeIndex
import app.tasks.FortItem as DownloadJob
import app.util.Strings
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import si.pelravia.mejniki.ui.PrenosOfflineActivity

/** Prenese podatke sektorja in ploščice izvirnih kart v lokalne datoteke za offline uporabo. */
suspend fun downloadOffline(task: DownloadJob, activity: PrenosOfflineActivity) {
    // The whole download is delegated here, and repository progress is forwarded to the UI thread.
    if (task.fort != "mejniki") {
        FortCache.downloadArea(activity, task.fort, task.id, task.naziv) { p ->
            activity.runOnUiThread { activity.updateRunningDownload(task, p) }
        }
        return
    }

    val vsi = FortCache.toJsonArray(FortApi.instance.fetchNodes("mejniki", null)).toString()
    writeFile(activity, "otroci/koren.json", vsi.toByteArray(Charsets.UTF_8))

    // Sektor, seznam njegovega nadrejenega vozlišča in slike sektorja.
    val sektorJson = JSONObject(FortApi.fetchText("/api/fort/vozlisca/${task.id}"))
    val starsId = sektorJson.optInt("stars_id", -1)
    // A missing stars_id defaults to -1, so the parent list is skipped.
    if (starsId > 0) {
        val star = FortApi.instance.fetchNodes("mejniki", starsId)
        writeFile(activity, "otroci/$starsId.json",
            FortCache.toJsonArray(star).toString().toByteArray(Charsets.UTF_8))
    }
    writeFile(activity, "vozlisca/${task.id}.json",
        sektorJson.toString().toByteArray(Charsets.UTF_8))
    FortCache.cacheSlideImages(activity, sektorJson)

    val otroci = FortApi.instance.fetchNodes("mejniki", task.id)
    writeFile(activity, "otroci/${task.id}.json",
        FortCache.toJsonArray(otroci).toString().toByteArray(Charsets.UTF_8))

    // Progress is 1-based and reported before each child's fetch, so the third of 10 children
    // shows 3/10.
    fun Node.trackSteviloObjektovDownload(index: Int) {
        val p = DownloadProgress(Strings.pick("Mejniki in objekti", "Markers and objects"),
            index + 1, otroci.size)
        activity.runOnUiThread { activity.updateRunningDownload(task, p) }
        val jsonNode = JSONObject(FortApi.fetchText("/api/fort/vozlisca/$id"))
        writeFile(activity, "vozlisca/$id.json", jsonNode.toString().toByteArray(Charsets.UTF_8))
        FortCache.cacheSlideImages(activity, jsonNode)
    }
    // Vsak objekt sektorja posebej, s sprotnim prikazom napredka.
    for ((i, it) in otroci.withIndex()) it.trackSteviloObjektovDownload(i)

    // Izvirne karte, ki pokrivajo ta sektor; če seznama ni mogoče dobiti, se karte preskočijo.
    val karte = runCatching {
        val seznam = JSONArray(FortApi.fetchText("/api/karte/seznam"))
        (0 until seznam.length()).map { i ->
            val karta = seznam.getJSONObject(i)
            val sektorji = karta.getJSONArray("sektorji")
            BoundaryList(karta.optInt("list"), karta.optString("datoteka"), karta.optString("naslov"),
                (0 until sektorji.length()).mapTo(ArrayList()) { sektorji.getString(it) },
                karta.optString("prvi"), karta.optString("zadnji"))
        }
    }.getOrDefault(emptyList())
    // Maps are matched by sector name (naziv), not id. An exact string match in the map's sektorji
    // list is needed.
    val izbrane = karte.filter { task.naziv in it.sektorji }
    izbrane.forEachIndexed { i, karta ->
        val p = DownloadProgress(
            Strings.pick("Izvirna karta ${karta.id}", "Original map ${karta.id}"),
            i + 1, izbrane.size)
        activity.runOnUiThread { activity.updateRunningDownload(task, p) }
        downloadIsvirnoKarto(karta.id,activity)
    }
    val index = readIndex(activity)
    val sektorji = index.optJSONArray("sektorji") ?: JSONArray().also { index.put("sektorji", it) }
    var exists = false
    // The sector is appended only if no manifest entry has its id, so a repeat download neither
    // duplicates the entry nor updates its timestamp.
    for (i in 0 until sektorji.length()) if (sektorji.getJSONObject(i).optInt("id") == task.id) exists = true
    if (!exists) {
        sektorji.put(JSONObject().put("id", task.id).put("naziv", task.naziv).put("preneseno", System.currentTimeMillis()))
        writeIndex(activity, index)
    }
}

/** Napredek prenosa postavke prikaže v vrstici stanja zaslona za prenos. */
private fun PrenosOfflineActivity.updateRunningDownload(task: DownloadJob, p: DownloadProgress) =
    ProgressTextUpdater(this, task, p, 0).run()

private const val HOST = "https://portal.example"
private const val MAX_LEVEL = 20
private const val DOWNLOAD = "karte/" // relativna mapa kart v offline shrambi

suspend fun downloadIsvirnoKarto(karteId:Int,context: Context) {
    val localDescriptor = "$DOWNLOAD$karteId.dzi"
    // Deskriptor prenesi le, če ga v offline shrambi še ni.
    Analytics.init(context)
    // The descriptor is skipped only when offline mode is enabled and the file already exists.
    val descriptorExists = Analytics.isOfflineEnabled() && File(downloadDir(context), localDescriptor).exists()
    if (!descriptorExists) {
        // If the descriptor can't be fetched, the whole map is abandoned, tiles included.
        val text = FortApi.downloadBytes("${HOST}/api/karte/${karteId}.dzi") ?: return
        writeFile(context, localDescriptor, text)
    }

    // Stolpci ploščic po nivojih; prazen nivo brez ploščic konča prenos karte.
    levels@ for (zoom in 0..MAX_LEVEL) {
        var stX = 0
        var nivoImaPlosce = false
        // Within a level, columns stX run from 0 and rows stY from 0, and a column ends at its
        // first missing row. For example, with 2×3 tiles, columns 0 and 1 each take rows 0–2, then
        // column 2 fails at row 0.
        while (true) {
            var stY = 0
            var iSeduj = false
            while (true) {
                val tileLocal = "$DOWNLOAD${karteId}_files/$zoom/${stY}_${stX}.jpg"
                Analytics.init(context)
                if (Analytics.isOfflineEnabled()) {
                    val offline = File(context.applicationContext.filesDir, "offline")
                    offline.mkdirs()
                    // A tile already on disk counts as present, so the scan moves on without
                    // downloading it again.
                    if (File(offline, tileLocal).exists()) { stY++; nivoImaPlosce = true; iSeduj = true; continue }
                }
                val bytes = FortApi.downloadBytes("${HOST}/api/karte/${karteId}_files/$zoom/${stY}_${stX}.jpg")
                // A null response marks the end of this column's rows.
                if (bytes == null) break
                writeFile(context, tileLocal, bytes)
                stY++; nivoImaPlosce = true; iSeduj = true
            }
            // An empty column ends the level. If the level itself had no tiles at all, every
            // higher level is skipped too.
            if (!iSeduj) {
                if (nivoImaPlosce) break
                break@levels
            }
            stX++
        }
    }
}
