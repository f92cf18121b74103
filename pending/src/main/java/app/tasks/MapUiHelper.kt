package app.tasks

import android.widget.TextView
import android.widget.Toast
import app.util.Strings
import si.pelravia.mejniki.ui.MainActivity
import kotlin.math.roundToInt

/** Skupni pripomočki urejevalnika sektorjev ognja (krožnica azimutov in sporočila o napakah). */
object MapUiHelper {

    /** Izpiše azimute krožnice (zaporedna številka in stopinje); izbrani je označen z zvezdico. */
    @JvmStatic
    fun updateSectorText(dial: AzimuthDialView, text: TextView) {
        val azimuti = dial.getAzimuti()
        if (azimuti.isEmpty()) {
            text.text = Strings.pick("Ni azimutov. Dotakni se krožnice.", "No azimuths. Touch the circle.")
            return
        }
        text.text = azimuti.withIndex().joinToString(
            separator = "   ",
            prefix = Strings.pick("Azimuti: ", "Azimuths: ")
        ) { (i, az) ->
            val oznaka = if (i == dial.getAktivna()) "*" else ""
            "$oznaka${i + 1}: ${az.roundToInt() % 360}°"
        }
    }

    /** Pokaže napako strežnika ali povezave kot obvestilo. */
    @JvmStatic
    fun showError(activity: MainActivity, error: Throwable) {
        val sporocilo = error.message ?: error.javaClass.simpleName
        Toast.makeText(activity, Strings.pick("Napaka: ", "Error: ") + sporocilo, Toast.LENGTH_LONG).show()
    }
}
