package app.storage

import android.content.Context
import org.json.JSONObject
import java.io.File

/**
 * Shramba za delo brez povezave: datoteke pod filesDir/offline/<pot>
 * (vozlišča, otroci, slike, karte, sloji) in manifest s seznamom prenesenega
 * ("sektorji", "veje").
 */
object OfflineStore {
    private const val MANIFEST = "manifest.json"

    /** Korenska mapa shrambe (filesDir/offline). */
    @JvmStatic
    fun dir(ctx: Context) = File(ctx.applicationContext.filesDir, "offline")

    /** Vsebina datoteke offline/<path> ali null, če je ni (ali je ni mogoče prebrati). */
    @JvmStatic
    fun readFile(ctx: Context, path: String): ByteArray? {
        val file = File(dir(ctx), path)
        if (!file.isFile) return null
        return runCatching { file.readBytes() }.getOrNull()
    }

    /** Zapiše datoteko offline/<path>; najprej v začasno datoteko, da ob prekinitvi ne ostane pol zapisa. */
    @JvmStatic
    @Synchronized
    fun writeFile(ctx: Context, path: String, bytes: ByteArray) {
        val file = File(dir(ctx), path)
        file.parentFile?.mkdirs()
        // The temporary file sits in the same folder as the target, so renameTo stays on one file
        // system and swaps the whole file in one step.
        val tmp = File(file.parentFile, file.name + ".tmp")
        tmp.writeBytes(bytes)
        // When the rename fails, the bytes go straight to the target and the leftover temporary
        // file is deleted.
        if (!tmp.renameTo(file)) {
            file.writeBytes(bytes)
            tmp.delete()
        }
    }

    /** Manifest prenesenih vsebin; prazen objekt, če ga še ni ali je pokvarjen. */
    @JvmStatic
    fun readManifest(ctx: Context): JSONObject {
        val bytes = readFile(ctx, MANIFEST) ?: return JSONObject()
        return runCatching { JSONObject(String(bytes, Charsets.UTF_8)) }.getOrElse { JSONObject() }
    }

    /**
     * Written as UTF-8 to match readManifest, and through writeFile, so it shares that lock and
     * the temporary-file step.
     */
    @JvmStatic
    fun writeManifest(ctx: Context, manifest: JSONObject) {
        writeFile(ctx, MANIFEST, manifest.toString().toByteArray(Charsets.UTF_8))
    }
}
