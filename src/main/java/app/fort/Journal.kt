package app.fort

import android.content.Context
import app.tasks.Analytics
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.Locale

/**
 * Dnevnik aktivnosti ("Dnevnik aktivnosti" v profilu): vsak vnos je ena vrstica
 * JSON {t, s, v, b} v files/dnevnik.jsonl; bere ga DnevnikActivity (DiaryLoader).
 * Tu so tudi shranjevanje posnetih sledi (files/sledi/u<uporabnik>/<id>.json),
 * id sledi, ki naj jo karta pokaže, in predpomnilnik položajev mejnikov.
 * Objekt je tudi ključavnica za datoteko dnevnika.
 */
object Journal {
    private const val FILE = "dnevnik.jsonl"
    /**
     * Past 512 KiB (524288 bytes) the file is cut down to its last 2000 lines.
     */
    private const val MAX_BYTES = 512 * 1024L
    private const val KEEP_LINES = 2000

    @JvmField
    val instance: Journal = this

    /** Id sledi, ki jo je uporabnik izbral za prikaz na karti (null = nobena). */
    @JvmField
    @Volatile
    var sessionName: String? = null

    /** Položaji mejnikov po ključu "sektor/mejnik" iz sloja sloj/mejniki_v2.json (gradi MilestoneLocator). */
    @JvmField
    @Volatile
    var cache: Map<String, SectorMarker>? = null

    /**
     * -1 means not yet read from the file. It is only touched inside synchronized(this) in write.
     */
    private var seq = -1L

    @JvmStatic
    fun logInfo(ctx: Context, text: String) = write(ctx, LogLevel.INFO, text)

    @JvmStatic
    fun logOk(ctx: Context, text: String) = write(ctx, LogLevel.OK, text)

    @JvmStatic
    fun logError(ctx: Context, text: String) = write(ctx, LogLevel.NAPAKA, text)

    private fun write(ctx: Context, level: LogLevel, text: String) {
        synchronized(this) {
            // Dnevnik ne sme nikoli podreti aplikacije: napaka pri pisanju se prezre.
            runCatching {
                val file = File(ctx.applicationContext.filesDir, FILE)
                // Example: if the last stored line has s = 41, the first entry after a restart
                // gets 42.
                if (seq < 0) seq = lastSeq(file)
                seq++
                val line = JSONObject()
                    .put("t", System.currentTimeMillis())
                    .put("s", seq)
                    .put("v", level.name)
                    .put("b", text)
                // The entry is appended before the size check, so it is always among the kept
                // lines.
                file.appendText(line.toString() + "\n", Charsets.UTF_8)
                if (file.length() > MAX_BYTES) {
                    // Trimming counts lines, not bytes, so long lines can leave the file above
                    // MAX_BYTES and it is trimmed again on the next write.
                    val kept = file.readLines(Charsets.UTF_8).takeLast(KEEP_LINES)
                    // postfix restores the trailing newline, so the next append starts on a new
                    // line.
                    file.writeText(kept.joinToString("\n", postfix = "\n"), Charsets.UTF_8)
                }
            }
        }
    }

    // Zaporedna številka zadnjega vnosa, da se štetje nadaljuje po ponovnem zagonu.
    private fun lastSeq(file: File): Long {
        if (!file.exists()) return 0L
        // Only the last non-blank line is read. If it cannot be parsed, numbering restarts at 1.
        val last = file.useLines { lines -> lines.lastOrNull { it.isNotBlank() } } ?: return 0L
        return runCatching { JSONObject(last).getLong("s") }.getOrDefault(0L)
    }

    /** Razdalja za prikaz: do 1 km v metrih, sicer v kilometrih. */
    @JvmStatic
    fun formatDistance(meters: Double): String =
        if (meters < 1000.0) "${meters.toInt()} m"
        else String.format(Locale.getDefault(), "%.2f km", meters / 1000.0)

    /** Mapa sledi prijavljenega uporabnika: files/sledi/u<uporabnik_id>. */
    private fun tracksDir(ctx: Context): File {
        Analytics.init(ctx)
        // A missing uporabnik_id falls back to 0, which gives sledi/u0. Each user id reads and
        // writes its own folder.
        val dir = File(ctx.applicationContext.filesDir, "sledi/u" + Analytics.prefs.getInt("uporabnik_id", 0))
        dir.mkdirs()
        return dir
    }

    /** Shranjene sledi prijavljenega uporabnika, najnovejša prva; pokvarjene datoteke se preskočijo. */
    @JvmStatic
    fun loadTracks(ctx: Context): List<Track> {
        // listFiles returns null when the folder cannot be listed, and that counts as no tracks.
        val files = tracksDir(ctx).listFiles { f -> f.name.endsWith(".json") } ?: return emptyList()
        return files.mapNotNull { file ->
            runCatching {
                val json = JSONObject(file.readText(Charsets.UTF_8))
                val segments = json.getJSONArray("odseki")
                Track(
                    json.getString("id"),
                    json.optString("ime"),
                    json.optLong("zacetek"),
                    (0 until segments.length()).map { i ->
                        val points = segments.getJSONArray(i)
                        (0 until points.length()).map { j ->
                            val p = points.getJSONObject(j)
                            // A missing alt becomes NaN, matching saveTrack, which leaves alt out
                            // when it is NaN.
                            TrackPoint(p.getDouble("lat"), p.getDouble("lon"), p.optDouble("alt", Double.NaN), p.optLong("t"))
                        }
                    },
                )
            }.getOrNull()
        }.sortedByDescending { it.start }
    }

    /** Shrani (ali po preimenovanju prepiše) sled v <id>.json. */
    @JvmStatic
    fun saveTrack(ctx: Context, track: Track) {
        val segments = JSONArray()
        for (segment in track.segments) {
            val points = JSONArray()
            for (p in segment) {
                val point = JSONObject().put("lat", p.latitude).put("lon", p.longitude).put("t", p.time)
                if (!p.altitude.isNaN()) point.put("alt", p.altitude)
                points.put(point)
            }
            segments.put(points)
        }
        val json = JSONObject()
            .put("id", track.id)
            .put("ime", track.name)
            .put("zacetek", track.start)
            .put("odseki", segments)
        // Saving the same id again replaces the file, which is how a rename is stored.
        File(tracksDir(ctx), track.id + ".json").writeText(json.toString(), Charsets.UTF_8)
    }
}
