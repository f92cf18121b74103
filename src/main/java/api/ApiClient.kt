package api

import app.fort.api.FortApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.json.JSONArray
import org.json.JSONObject

/** The admin panel's calls to the portal's server; each one runs on the I/O dispatcher. */
object ApiClient {

    /**
     * Every call reaches the network on Dispatchers.IO, so callers may run on the main thread.
     */
    private suspend fun <T> io(block: (FortApi) -> T): T = withContext(Dispatchers.IO) { block(FortApi.instance) }

    private suspend fun get(path: String): String = io { it.request("GET", path, null) }

    /** Quotes and invoices are shown only when the server lets this user read them. */
    suspend fun canIssueInvoices(): Boolean = runCatching { get("/api/interni-racuni") }.isSuccess

    suspend fun recipients(): JSONArray = JSONArray(get("/api/interni-racuni/prejemniki"))

    suspend fun posts(): JSONArray = JSONArray(get("/api/objave?vse=true"))

    suspend fun users(): JSONArray = JSONArray(get("/api/auth/uporabniki"))

    suspend fun documents(): JSONArray = JSONArray(get("/api/interni-racuni"))

    suspend fun shop(): JSONObject = JSONObject(get("/api/auth/trgovina"))

    suspend fun events(): JSONArray = JSONArray(get("/api/auth/dogodki"))

    /** One quote or invoice with its attachments. */
    suspend fun entry(id: Int): Pair<JSONObject, JSONArray> {
        val documents = documents()
        // The full list is fetched for a single entry, and first throws NoSuchElementException
        // when no document has this id.
        val document = (0 until documents.length()).map { documents.getJSONObject(it) }
            .first { it.getInt("id") == id }
        return document to JSONArray(get("/api/interni-racuni/$id/priponke"))
    }

    /** Creates or updates a post, then uploads its cover and gallery images as (name, type, bytes). */
    suspend fun savePost(id: Int?, data: JSONObject, cover: Triple<String, String, ByteArray>?,
                         images: List<Triple<String, String, ByteArray>>) = io { api ->
        val postId = if (id == null) {
            // A new post takes the id the server returns, so the images below are attached to it.
            JSONObject(api.request("POST", "/api/objave", data.toString())).getInt("id")
        } else {
            api.request("PUT", "/api/objave/$id", data.toString())
            id
        }
        // The cover goes first, marked as naslovna, and then each gallery image in its own
        // request. The requests run in order, so a failed upload stops the rest while the post
        // stays saved.
        if (cover != null) {
            FortApi.postForm("/api/objave/$postId/slike", mapOf("naslovna" to "true", "vodni_zig" to "true"),
                listOf(Triple("slika", cover.first, Pair(cover.second, cover.third))))
        }
        for ((name, type, bytes) in images) {
            FortApi.postForm("/api/objave/$postId/slike", mapOf("vodni_zig" to "true"),
                listOf(Triple("slika", name, Pair(type, bytes))))
        }
        Unit
    }

    suspend fun deletePost(id: Int): String = io { it.request("DELETE", "/api/objave/$id", null) }

    /** Full URL of an image on the portal's server, or null for an empty path. */
    fun imageUrl(path: String): String? =
        FortApi.absoluteUrl(path)?.let { FortApi.serverUrl(it.toHttpUrl()).toString() }
}
