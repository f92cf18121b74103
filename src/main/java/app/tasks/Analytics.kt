package app.tasks

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build

/**
 * Seja prijavljenega uporabnika (žeton, ime, pravice v nastavitvah "seja") in stanje shrambe za delo brez povezave.
 */
object Analytics {
    /**
     * Set by init; token() and isOfflineEnabled check for that, while saveLogin throws
     * UninitializedPropertyAccessException if init has not run.
     */
    lateinit var prefs: SharedPreferences

    /** Brez povezave: aplikacija dela le s podatki iz shrambe. */
    @JvmField
    var offlineMode = false

    /** Prebrana vsebina sloja sloj/mejniki_v2.json iz shrambe. */
    @JvmField
    var cachedJson: String? = null

    @JvmStatic
    fun init(context: Context) {
        prefs = context.applicationContext.getSharedPreferences("seja", Context.MODE_PRIVATE)
    }

    /** Ob zagonu glavnega zaslona: seja in vklop shrambe za delo brez povezave. */
    @JvmStatic
    fun init(context: Context, offlineStore: Boolean) {
        init(context)
        setEnabled(context, offlineStore)
    }

    /** Vklopi ali izklopi uporabo shrambe za delo brez povezave. */
    @JvmStatic
    fun setEnabled(context: Context, enabled: Boolean) {
        // init runs first so this works for any caller, even one that has not set up the session
        // settings yet.
        init(context)
        prefs.edit().putBoolean("offline_shramba", enabled).apply()
    }

    /** Ali se podatki berejo iz shrambe in vanjo shranjujejo. */
    @JvmStatic
    fun isOfflineEnabled(): Boolean = ::prefs.isInitialized && prefs.getBoolean("offline_shramba", false)

    /** Pripravi mapo shrambe, ko je shramba vklopljena. */
    @JvmStatic
    fun start(context: Context) {
        if (isOfflineEnabled()) {
            // The same folder that OfflineStore.dir uses.
            context.applicationContext.filesDir.resolve("offline").mkdirs()
        }
    }

    /** Pozabi prebrani sloj, da se ob naslednjem branju prebere znova. */
    @JvmStatic
    fun refresh(context: Context) {
        // Only the in-memory copy is dropped; the file in the store stays.
        cachedJson = null
    }

    /** Pošlje ukaz ("sled.start", "sled.pavza", "sled.nadaljuj", "sled.stop") storitvi, ki snema sled. */
    @JvmStatic
    fun sendAction(context: Context, action: String) {
        val intent = Intent(action).setClassName(context, "si.pelravia.mejniki.ui.SledService")
        // startForegroundService obliges the service to call startForeground soon after; a stop
        // command goes through startService so the service is not held to that.
        if (action != "sled.stop" && Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
    }

    @JvmStatic
    fun saveLogin(token: String, ime: String, priimek: String) {
        prefs.edit().putString("token", token).putString("ime", ime).putString("priimek", priimek).apply()
    }

    @JvmStatic
    fun token(): String? = if (::prefs.isInitialized) prefs.getString("token", null) else null
}
