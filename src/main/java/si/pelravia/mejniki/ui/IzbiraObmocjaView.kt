package si.pelravia.mejniki.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Prozoren sloj nad karto, na katerem uporabnik s prstom povleče pravokotnik območja za prenos
 * brez povezave. Izbira je v zaslonskih koordinatah; ob spustu prsta jo dobi listener.
 */
class IzbiraObmocjaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /** Izbrani pravokotnik ali null, ko ni izbire. */
    @JvmField
    var selection: RectF? = null

    /** Dobi izbiro ob koncu vlečenja (null, ko se izbira počisti). */
    @JvmField
    var listener: ((RectF?) -> Unit)? = null

    private var startX = 0f
    private var startY = 0f
    private val density = resources.displayMetrics.density

    private val shade = Paint().apply { color = Color.argb(90, 0, 0, 0); style = Paint.Style.FILL }
    private val frame = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(255, 152, 0)
        style = Paint.Style.STROKE
        strokeWidth = 3 * density
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val r = selection ?: return
        val w = width.toFloat()
        val h = height.toFloat()
        // Zatemni vse zunaj izbranega pravokotnika
        canvas.drawRect(0f, 0f, w, r.top, shade)
        canvas.drawRect(0f, r.bottom, w, h, shade)
        // The side strips span only r.top..r.bottom, so no area is shaded twice by overlapping
        // bands.
        canvas.drawRect(0f, r.top, r.left, r.bottom, shade)
        canvas.drawRect(r.right, r.top, w, r.bottom, shade)
        canvas.drawRect(r, frame)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Clamping keeps the rectangle inside the view even when the finger slides past its edge.
        val x = event.x.coerceIn(0f, width.toFloat())
        val y = event.y.coerceIn(0f, height.toFloat())
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = x
                startY = y
                // A new touch drops the previous selection before any drag starts.
                selection = null
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                selection = RectF(minOf(startX, x), minOf(startY, y), maxOf(startX, x), maxOf(startY, y))
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                // Both sides must be at least 24 dp. At density 3, a 60 px wide drag is discarded
                // and the listener receives null.
                val r = selection
                // Premajhen pravokotnik (dotik) ne šteje kot izbira
                if (r != null && (r.width() < 24 * density || r.height() < 24 * density)) selection = null
                invalidate()
                // Reports the gesture as a click for accessibility services.
                performClick()
                listener?.invoke(selection)
            }
            MotionEvent.ACTION_CANCEL -> {
                selection = null
                invalidate()
            }
        }
        // Consuming every event, ACTION_DOWN included, is what keeps MOVE and UP events coming to
        // this view.
        return true
    }

    override fun performClick(): Boolean = super.performClick()
}
