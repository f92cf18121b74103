package app.tasks

import android.content.Context
import android.content.SharedPreferences

/** Seja prijavljenega uporabnika: žeton, ime in pravice v nastavitvah "seja". */
object Analytics {
    lateinit var prefs: SharedPreferences

    @JvmStatic
    fun init(context: Context) {
        prefs = context.applicationContext.getSharedPreferences("seja", Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun saveLogin(token: String, ime: String, priimek: String) {
        prefs.edit().putString("token", token).putString("ime", ime).putString("priimek", priimek).apply()
    }

    @JvmStatic
    fun token(): String? = if (::prefs.isInitialized) prefs.getString("token", null) else null
}
