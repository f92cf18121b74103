package app.sync

import android.content.Context

/** Uporabnikove nastavitve ("nastavitve"), ki jih bere sinhronizacija. */
object PostavkeOpcij {
    /** Ali se potrjene fotografije izvozijo v Galerijo (privzeto da). */
    @JvmStatic
    fun izvoziVGalerijo(ctx: Context): Boolean =
        ctx.applicationContext.getSharedPreferences("nastavitve", Context.MODE_PRIVATE)
            .getBoolean("izvozi_v_galerijo", true)
}
