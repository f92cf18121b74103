package app.fort

import android.content.Context
import app.fort.api.FortApi
import app.fort.api.Node
import app.tasks.Analytics as Settings
import app.storage.OfflineStore
import app.tasks.BorderLabels
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

// Offline mirror of a fort area: download nodes, children and title images
// into app storage so fort info works with no signal. downloadArea() adds
// the area to the offline list ("veje" in the manifest).
//
// On-disk layout:
//   manifest                   -> { "veje": [{ fort, id, naziv, preneseno }] }
//   vozlisca/<fort>/<id>.json  -> the node object of /api/fort/vozlisca/<id>
//   otroci/<fort>/<id>.json    -> compact child list
//   otroci/<fort>/koren.json   -> compact list of the fort's root nodes
//   slike/<file>               -> shared image cache
object AreaRepository {

    @JvmField
    val categories = listOf("alpski_zid", "rupnikova_linija", "mejne_sluzbe")

    // The milestone category followed by the other categories.
    @JvmField
    val categoryKeys = listOf("mejniki") + categories

    // Compact /otroci/ representation of a node list.
    @JvmStatic fun toJsonArray(list: List<Node>): JSONArray = JSONArray().apply {
        for (o in list) {
            put(JSONObject().apply {
                put("id", o.id)
                put("naziv", o.naziv)
                put("tip", o.tip)
                put("stevilo_otrok", o.steviloOtrok)
                put("kratek_opis", o.kratekOpis)
                put("naslovna_slika", o.naslovnaSlika)
                put("ohranjenost", o.ohranjenost)
                put("zdrm_id", o.zdrmId)
                put("caka_odobritev", o.cakaOdobritev)
            })
        }
    }

    // Downloads one image to slike/<file>; a failure is silently skipped.
    // With offline storage enabled, an image already stored there is not
    // fetched again.
    private fun downloadImage(ctx: Context, pathOrName: String) {
        // Only the last path segment is kept: "/slike/a.jpg" and "a.jpg" both map to slike/a.jpg.
        val file = pathOrName.substringAfterLast('/')
        val key = "slike/$file"
        Settings.init(ctx)
        if (Settings.isOfflineEnabled()) {
            val dir = File(ctx.applicationContext.filesDir, "offline")
            dir.mkdirs()
            if (File(dir, key).exists()) return
        }
        val url = FortApi.absoluteUrl(pathOrName) ?: return
        // A failed or null download returns without writing, so a later call tries the image
        // again.
        val bytes = runCatching { FortApi.downloadBytes(url) }.getOrNull() ?: return
        OfflineStore.writeFile(ctx, key, bytes)
    }

    // /api/fort/vozlisca/ JSONObject: fetches every image it references.
    @JvmStatic fun cacheSlideImages(ctx: Context, o: JSONObject) {
        // A missing or blank title image is skipped.
        o.optString("naslovna_slika").takeUnless { it.isBlank() }
            ?.let { downloadImage(ctx, it) }
        val images = o.optJSONArray("slike") ?: JSONArray()
        for (i in 0 until images.length()) {
            val name = images.getJSONObject(i).optString("ime_datoteke")
            // A bare file name gets the /slike/ prefix so absoluteUrl receives a server path.
            if (name.isNotBlank()) downloadImage(ctx, "/slike/$name")
        }
    }

    /** Local image bytes for a server image path, or null when not downloaded. */
    fun localImage(ctx: Context, pathOrName: String?): ByteArray? {
        // A null or blank path yields null without touching storage.
        if (pathOrName.isNullOrBlank()) return null
        val file = pathOrName.substringAfterLast('/')
        return OfflineStore.readFile(ctx, "slike/$file")
    }

    /**
     * Recursively downloads node + children + images. onProgress gets each
     * child of a node before that child is downloaded.
     * */
    private suspend fun downloadNode(
        ctx: Context,
        fort: String,
        nodeId: Int,
        onProgress: (DownloadProgress) -> Unit,
    ) {
        val raw = FortApi.fetchText("/api/fort/vozlisca/$nodeId")
        val node = JSONObject(raw)
        OfflineStore.writeFile(
            ctx,
            "vozlisca/$fort/$nodeId.json",
            node.toString().toByteArray(),
        )
        cacheSlideImages(ctx, node)
        val children = FortApi.instance.fetchNodes(fort, nodeId)
        OfflineStore.writeFile(
            ctx,
            "otroci/$fort/$nodeId.json",
            toJsonArray(children).toString().toByteArray(),
        )
        val total = children.size
        // Progress counts siblings at one level only: a node with 3 children reports 1/3, 2/3,
        // 3/3, and each child's own children start again at 1.
        for ((i, child) in children.withIndex()) {
            onProgress(
                    DownloadProgress(child.naziv, i + 1, total),
                )
            downloadNode(ctx, fort, child.id, onProgress)
        }
    }

    /**
     * Stores the fort's root list, downloads the entire subtree of nodeId and
     * enters the area into the offline list.
     * */
    suspend fun downloadArea(
        ctx: Context,
        fort: String,
        nodeId: Int,
        fortName: String,
        onProgress: (DownloadProgress) -> Unit,
    ) {
        // koren.json is overwritten on every area download, so it holds the latest root list the
        // server returned.
        val areaNames = FortApi.instance.fetchNodes(fort, null)
        OfflineStore.writeFile(
            ctx,
            "otroci/$fort/koren.json",
            toJsonArray(areaNames).toString().toByteArray(),
        )
        // The area enters the manifest only after its whole subtree is stored; an exception from
        // any fetch propagates and leaves it unlisted.
        downloadNode(ctx, fort, nodeId, onProgress)
        val manifest = OfflineStore.readManifest(ctx)
        // A new array is attached to the manifest here so the entry put below is saved with it.
        val areas = manifest.optJSONArray("veje") ?: JSONArray()
            .also { manifest.put("veje", it) }
        // Entries match on fort and id together; an area already listed keeps its first naziv and
        // preneseno, and the manifest is not rewritten.
        var seen = false
        for (i in 0 until areas.length()) {
            val a = areas.getJSONObject(i)
            if (a.optString("fort") == fort && a.optInt("id") == nodeId) {
                seen = true
            }
        }
        if (!seen) {
            areas.put(JSONObject()
                .put("fort", fort)
                .put("id", nodeId)
                .put("naziv", fortName)
                .put("preneseno", System.currentTimeMillis()))
            OfflineStore.writeManifest(ctx, manifest)
        }
    }

    /** Root nodes of one fort as list entries. */
    @JvmStatic
    fun rootNodes(fort: String): ArrayList<SelectionSector> {
        return FortApi.instance.fetchNodes(fort, null).mapTo(ArrayList()) { o ->
            SelectionSector(o.id, o.naziv, BorderLabels.findItemByKey(fort).displayName, o.kratekOpis)
        }
    }
}
