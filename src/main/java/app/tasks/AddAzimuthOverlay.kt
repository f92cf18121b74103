package app.tasks

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.fort.FortObjectLayer
import app.util.Strings
import si.pelravia.mejniki.ui.MainActivity
import kotlin.coroutines.Continuation
import kotlin.math.roundToInt
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Krožnica azimutov nad karto pri objektu (x, y v EPSG:3857): z azimutom objekta (azimutObjekta) ali s sektorji
 * ognja. Dotik krožnice doda azimut, premik ga shrani; »Zapri« krožnico odstrani.
 */
class AddAzimuthOverlay(
    private val activity: MainActivity,
    private val azimutObjekta: Boolean,
    private val nodeId: Int,
    private val x: Double,
    private val y: Double,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : EditScreenJob() {
    override suspend fun run() {
        val gostota = activity.resources.displayMetrics.density
        val dial = AzimuthDialView(activity)
        val hint = TextView(activity).apply { setBackgroundColor(Color.argb(200, 255, 255, 255)); setPadding((8 * gostota).toInt(), 0, 0, 0) }
        val overlay = FrameLayout(activity)
        val sektorji = ArrayList<Int>()
        val zapri = Button(activity).apply { text = Strings.pick("Zapri", "Close") }
        // Krožnica začne z obstoječim: azimutom objekta ali ročno dodanimi sektorji ognja (zadnji je izbran, dotik ga premakne).
        val obstojeci = runCatching { withContext(Dispatchers.IO) { runJob<JSONObject>(FetchByIdLambda(nodeId, null)) } }.getOrNull()
        // azimut_objekta can be JSON null; isNull guards getDouble, which would throw on it.
        if (azimutObjekta) obstojeci?.takeUnless { it.isNull("azimut_objekta") }?.let { dial.azimuti.add(it.getDouble("azimut_objekta").toFloat()) }
        else obstojeci?.optJSONArray("rocni")?.let { a -> for (i in 0 until a.length()) a.getJSONObject(i).let { sektorji.add(it.getInt("id")); dial.azimuti.add(it.getDouble("azimut").toFloat()) } }
        // An empty dial gets index -1, which matches no azimuth, so no entry is marked.
        dial.setAktivna(dial.azimuti.size - 1)
        overlay.addView(dial, FrameLayout.LayoutParams(dial.getVelikost(), dial.getVelikost()))
        overlay.addView(LinearLayout(activity).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(hint, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            // Sektorju doda pravokotnega (AzimuthAction).
            if (!azimutObjekta) addView(Button(activity).apply { text = "+⟂"; setOnClickListener { AzimuthAction(dial, activity, sektorji, nodeId, hint).invoke() } })
            addView(zapri)
        }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        activity.binding.root.addView(overlay, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        // Nov azimut: azimut objekta ga nadomesti, sektor ognja se doda.
        dial.setNaNova { azimut ->
            if (azimutObjekta) {
                // An object has only one azimuth: the new one replaces the old, becomes index 0
                // and is saved at once.
                dial.azimuti.clear()
                dial.azimuti.add(azimut)
                dial.setAktivna(0)
                RangeSliderAction(nodeId, hint, sektorji, dial, activity, true).invoke(0, azimut as Float)
            } else {
                // Runs in the activity's lifecycle scope, so the sector save is cancelled if the
                // screen is destroyed.
                activity.lifecycleScope.launch { azimuthLoadCoroutine(nodeId, azimut as Float, sektorji, dial, activity, hint) }
            }
            kotlin.Unit
        }
        // Premaknjen azimut se shrani (objekt ali izbrani sektor).
        dial.setNaZaklep(RangeSliderAction(nodeId, hint, sektorji, dial, activity, azimutObjekta))

        // toLatLng gives longitude first, then latitude.
        val (lon, lat) = FortObjectLayer.toLatLng(x, y)
        val postavi = { positionOverlay(activity, lat as Double, lon as Double, dial) }
        // Runs after layout, because dial.width and dial.height are 0 before the first layout pass
        // and the centring would be off.
        overlay.post { postavi() }
        // Every map drag moves the object on screen, so the dial is placed again to stay over it.
        activity.map.dragListener = functions.Task { postavi(); kotlin.Unit }
        updateSectorText(dial, hint)
        val odstrani = RemoveLayoutTask(activity, overlay, 0)
        activity.dataSource = odstrani
        zapri.setOnClickListener { odstrani.invoke() }
    }

    companion object {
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
            // Exceptions without a message show their class name, for example
            // SocketTimeoutException.
            val sporocilo = error.message ?: error.javaClass.simpleName
            Toast.makeText(activity, Strings.pick("Napaka: ", "Error: ") + sporocilo, Toast.LENGTH_LONG).show()
        }

        /** Postavi krožnico azimutov na karto tako, da je njeno središče v točki (lat, lon). */
        @JvmStatic
        fun positionOverlay(activity: MainActivity, lat: Double, lon: Double, dial: AzimuthDialView) {
            // Does nothing until the map is ready.
            val map = activity.map.map ?: return
            val point = map.projection.toScreenLocation(org.maplibre.android.geometry.LatLng(lat, lon))
            // Centres the dial on the point: a 200 px dial at screen point (500, 300) gets x = 400
            // and y = 200.
            dial.x = point.x - dial.width / 2f
            dial.y = point.y - dial.height / 2f
        }
    }
}
