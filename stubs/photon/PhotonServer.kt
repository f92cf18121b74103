package photon

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * Stand-in for the Photon geocoder (https://photon.komoot.io/api/): a small HTTP server on this machine that keeps the
 * places it is given and answers a search with those whose name contains the query, the nearest to lat/lon first, as
 * Photon's GeoJSON features. The app is pointed at it with the system property "mejniki.photon" = [url].
 */
class PhotonServer : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val places = ArrayList<JSONObject>()

    init {
        server.createContext("/api/", ::search)
        server.start()
    }

    val url: String
        get() = "http://127.0.0.1:${server.address.port}"

    /** A place as Photon describes it: its name, where it lies (city, country) and its kind (osm_value). */
    fun add(name: String, city: String, country: String, osmValue: String, lon: Double, lat: Double) = synchronized(places) {
        places.add(JSONObject().put("type", "Feature")
            .put("geometry", JSONObject().put("type", "Point").put("coordinates", JSONArray().put(lon).put(lat)))
            .put("properties", JSONObject().put("name", name).put("city", city).put("country", country).put("osm_value", osmValue)))
    }

    override fun close() = server.stop(0)

    private fun search(exchange: HttpExchange) {
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").associate {
            it.substringBefore("=") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
        }
        val q = query["q"].orEmpty().lowercase()
        val lat = query["lat"]?.toDoubleOrNull() ?: 0.0
        val lon = query["lon"]?.toDoubleOrNull() ?: 0.0
        // Keeps only places whose name contains the query and ranks them by plain distance in
        // degrees, unlike Photon, which ranks by text relevance and only biases results toward
        // lat/lon.
        val found = synchronized(places) { places.toList() }
            .filter { it.getJSONObject("properties").getString("name").lowercase().contains(q) }
            .sortedBy {
                val c = it.getJSONObject("geometry").getJSONArray("coordinates")
                Math.hypot(c.getDouble(0) - lon, c.getDouble(1) - lat)
            }
            .take(query["limit"]?.toIntOrNull() ?: 15)
        val bytes = JSONObject().put("type", "FeatureCollection").put("features", JSONArray(found)).toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
