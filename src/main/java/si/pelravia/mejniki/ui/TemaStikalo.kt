package si.pelravia.mejniki.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.Switch
import androidx.appcompat.app.AppCompatDelegate
import app.util.Strings

/**
 * Stikalo teme na profilu: temna ali svetla tema aplikacije. Izbira se hrani v nastavitvah
 * "nastavitve" pod ključem "tema" ("temna" / "svetla") in velja takoj za vse zaslone.
 */
class TemaStikalo @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Switch(context, attrs) {

    init {
        text = Strings.pick("Temna tema", "Dark theme")
        // With nothing stored the value is "svetla", so the switch starts off.
        isChecked = prefs().getString("tema", "svetla") == "temna"
        setOnCheckedChangeListener { _, temna ->
            prefs().edit().putString("tema", if (temna) "temna" else "svetla").apply()
            // AppCompat applies the mode to the whole app and recreates started activities.
            AppCompatDelegate.setDefaultNightMode(
                if (temna) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
            )
        }
    }

    /**
     * The application context makes the preferences independent of the hosting activity.
     */
    private fun prefs() = context.applicationContext.getSharedPreferences("nastavitve", Context.MODE_PRIVATE)
}
