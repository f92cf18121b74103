package app.tasks

import android.widget.TextView
import android.widget.Toast
import app.util.Strings
import si.pelravia.mejniki.ui.MainActivity
import kotlin.math.roundToInt

/** Krožnica azimutov sektorjev ognja nad karto: njen položaj, izpis azimutov in sporočila o napakah. */
object AddAzimuthOverlay {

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

    /** Postavi krožnico azimutov na karto tako, da je njeno središče v točki (lat, lon). */
    @JvmStatic
    fun positionOverlay(activity: MainActivity, lat: Double, lon: Double, dial: AzimuthDialView) {
        val map = activity.map.map ?: return
        val point = map.projection.toScreenLocation(org.maplibre.android.geometry.LatLng(lat, lon))
        dial.x = point.x - dial.width / 2f
        dial.y = point.y - dial.height / 2f
    }
}
