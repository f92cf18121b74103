package app.fort

import android.content.Context
import app.fort.api.FortApi
import app.storage.OfflineStore
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.tan

/**
 * Sloj objektov fortifikacij: s strežnika (EPSG:3857) zgradi GeoJSON točk s
 * lastnostmi {fort, zdrm, naziv, id}, ga shrani v offline shrambo
 * (sloj/objekti.json), da deluje tudi brez povezave, in v njem išče po ZDRM id.
 */
object FortObjectLayer {
    private const val FILE = "sloj/objekti.json"
    /**
     * The sphere radius Web Mercator uses, in metres.
     */
    private const val EARTH_RADIUS = 6378137.0

    /** Fortifikacije, katerih objekti so v sloju. */
    @JvmField
    val fortNames: List<String> = listOf("alpski_zid", "rupnikova_linija", "mejne_sluzbe")

    @Volatile
    private var json: String? = null

    /** Web Mercator (EPSG:3857) v (lon, lat). */
    @JvmStatic
    fun toLatLng(x: Double, y: Double): Pair<Double, Double> {
        // Example: x = 20037508.34 gives lon 180, and y = 0 gives lat 0.
        val lon = x / EARTH_RADIUS * 180.0 / PI
        val lat = (2.0 * atan(exp(y / EARTH_RADIUS)) - PI / 2.0) * 180.0 / PI
        return Pair(lon, lat)
    }

    /** (lon, lat) v Web Mercator (EPSG:3857). */
    @JvmStatic
    fun toMercator(lon: Double, lat: Double): Pair<Double, Double> =
        Pair(lon * PI / 180.0 * EARTH_RADIUS, ln(tan(PI / 4.0 + lat * PI / 360.0)) * EARTH_RADIUS)

    /**
     * Zgradi sloj iz strežnika. Fortifikacija, ki je ni mogoče prebrati, obdrži
     * objekte iz prejšnjega sloja; brez povezave ostane shranjeni sloj.
     */
    @JvmStatic
    fun buildCache(ctx: Context) {
        // A missing or unparsable stored layer becomes an empty array. A fort whose fetch then
        // fails keeps no objects.
        val previous = runCatching { JSONObject(loadJson(ctx) ?: "").getJSONArray("features") }
            .getOrElse { JSONArray() }
        val features = JSONArray()
        var fetchedAny = false
        for (fort in fortNames) {
            val objects = runCatching { FortApi.fetchObjects(fort) }.getOrNull()
            // Copies that fort's features unchanged from the previous layer, so one failed request
            // does not drop its objects.
            if (objects == null) {
                for (i in 0 until previous.length()) {
                    val f = previous.getJSONObject(i)
                    if (f.getJSONObject("properties").optString("fort") == fort) features.put(f)
                }
                continue
            }
            fetchedAny = true
            for (i in 0 until objects.length()) {
                val o = objects.getJSONObject(i)
                // Objects lacking either coordinate, or with a non-numeric one, are skipped rather
                // than placed at 0,0.
                val x = o.optDouble("x_3857", Double.NaN)
                val y = o.optDouble("y_3857", Double.NaN)
                if (x.isNaN() || y.isNaN()) continue
                val (lon, lat) = toLatLng(x, y)
                // optString stores "" for a missing zdrm_id and optInt stores 0 for a missing id.
                features.put(
                    JSONObject()
                        .put("type", "Feature")
                        .put("geometry", JSONObject().put("type", "Point")
                            .put("coordinates", JSONArray().put(lon).put(lat)))
                        .put("properties", JSONObject()
                            .put("fort", fort)
                            .put("zdrm", o.optString("zdrm_id"))
                            .put("naziv", o.optString("naziv"))
                            .put("id", o.optInt("id")))
                )
            }
        }
        // If every fetch failed, both the memory copy and the stored file are left as they were.
        if (!fetchedAny) return
        val text = JSONObject().put("type", "FeatureCollection").put("features", features).toString()
        // Memory is updated before the write, so a failed write still serves the new layer while
        // the process lives.
        json = text
        runCatching { OfflineStore.writeFile(ctx, FILE, text.toByteArray(Charsets.UTF_8)) }
    }

    /** GeoJSON sloja (zadnji zgrajeni ali shranjeni) ali null, če ga še ni. */
    @JvmStatic
    fun loadJson(ctx: Context): String? {
        // Once set, the memory copy is returned and the file is not read again.
        json?.let { return it }
        val bytes = OfflineStore.readFile(ctx, FILE) ?: return null
        return String(bytes, Charsets.UTF_8).also { json = it }
    }

    /** Položaj objekta z danim ZDRM id ali null, če ga v sloju ni. */
    @JvmStatic
    fun findFeature(ctx: Context, zdrmId: String?): FortObject? {
        // Blank ids return early, so features stored with an empty zdrm are never matched.
        if (zdrmId.isNullOrBlank()) return null
        // Missing or unparsable layer text yields null instead of throwing.
        val features = runCatching { JSONObject(loadJson(ctx) ?: return null).getJSONArray("features") }
            .getOrNull() ?: return null
        for (i in 0 until features.length()) {
            val f = features.getJSONObject(i)
            // Returns the first match in layer order. The same zdrm in two forts is not told
            // apart.
            if (f.getJSONObject("properties").optString("zdrm") != zdrmId) continue
            val c = f.getJSONObject("geometry").getJSONArray("coordinates")
            // GeoJSON stores [lon, lat], which matches FortObject's parameter order.
            return FortObject(c.getDouble(0), c.getDouble(1))
        }
        return null
    }
}
