package si.pelravia.mejniki.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.tasks.Target
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * Kompas na zavihku KOMPAS: vrtnica, obrnjena po azimutu naprave, puščici do naslednjega in prejšnjega cilja
 * z oznako in razdaljo ter smer gibanja, kadar jo pozna GPS.
 */
class KompasView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var azimutNaprave = 0f

    var naslednji: Target? = null
        set(value) { field = value; invalidate() }

    var prejsnji: Target? = null
        set(value) { field = value; invalidate() }

    /** Smer gibanja (stopinje od severa) ali null, ko naprava miruje. */
    var smerGibanja: Float? = null
        set(value) { field = value; invalidate() }

    /** Imena ciljev po oznaki, izpisana ob puščicah. */
    var imena: Map<String, String> = emptyMap()
        set(value) { field = value; invalidate() }

    private val gostota = resources.displayMetrics.density
    private val obroc = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 2 * gostota; color = Color.DKGRAY }
    private val besedilo = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 14 * gostota; textAlign = Paint.Align.CENTER; color = Color.DKGRAY }
    private val puscica = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 4 * gostota; strokeCap = Paint.Cap.ROUND }

    /** Azimut naprave (stopinje od severa), ki ga sporoča kompas. */
    fun setAzimutNaprave(azimut: Float) {
        azimutNaprave = azimut
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        // A 24 dp margin leaves room for the labels drawn past the arrow tips. A view too small
        // for that draws nothing.
        val r = min(cx, cy) - 24 * gostota
        if (r <= 0) return
        canvas.drawCircle(cx, cy, r, obroc)
        // Strani neba se vrtijo nasprotno od naprave.
        for ((i, strana) in listOf("N", "E", "S", "W").withIndex()) {
            // Side i sits at i·90° from north. Subtracting the device azimuth turns the rose, so
            // when facing 90° the "E" is at the top.
            val kot = Math.toRadians((i * 90 - azimutNaprave).toDouble())
            // Letters sit 16 dp inside the ring. drawText positions by baseline, so the +5 dp
            // shift roughly centres them vertically.
            canvas.drawText(strana, cx + (r - 16 * gostota) * sin(kot).toFloat(), cy - (r - 16 * gostota) * cos(kot).toFloat() + 5 * gostota, besedilo)
        }
        // The previous target gets a shorter arrow and is drawn first, so the next target's arrow
        // lies on top where they overlap.
        prejsnji?.let { narisi(canvas, cx, cy, r * 0.7f, it, Color.GRAY) }
        naslednji?.let { narisi(canvas, cx, cy, r * 0.85f, it, Color.rgb(192, 57, 43)) }
        smerGibanja?.let { smer ->
            puscica.color = Color.rgb(21, 96, 212)
            val kot = Math.toRadians((smer - azimutNaprave).toDouble())
            // The movement arrow is the shortest at 0.4 r and is drawn last.
            canvas.drawLine(cx, cy, cx + r * 0.4f * sin(kot).toFloat(), cy - r * 0.4f * cos(kot).toFloat(), puscica)
        }
    }

    private fun narisi(canvas: Canvas, cx: Float, cy: Float, dolzina: Float, cilj: Target, barva: Int) {
        // Bearings are relative to the device. x uses sin, and y subtracts cos because screen y
        // grows downward.
        val kot = Math.toRadians((cilj.azimut - azimutNaprave).toDouble())
        val x = cx + dolzina * sin(kot).toFloat()
        val y = cy - dolzina * cos(kot).toFloat()
        puscica.color = barva
        canvas.drawLine(cx, cy, x, y, puscica)
        val ime = imena[cilj.oznaka] ?: cilj.oznaka
        // The label sits 8 dp above the tip, with the name falling back to the code when imena has
        // no entry. Distance is rounded to whole metres.
        canvas.drawText("$ime · ${cilj.razdaljaM.roundToInt()} m", x, y - 8 * gostota, besedilo)
    }
}
