package si.pelravia.mejniki.ui

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.ImageView

/**
 * Slika, ki se poveča s ščipom (1–6×) ali dvojnim dotikom in se povečana premika s prstom;
 * pri izvirni velikosti ostane listanje strani prosto.
 */
class ZoomSlika @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ImageView(context, attrs) {

    /** Trenutna povečava glede na sliko, prilagojeno pogledu. */
    @JvmField
    var currentScale = 1f

    /** Matrika prikaza, ki jo spreminjata ščip in premik. */
    @JvmField
    val imageMatrix = Matrix()

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        // Ščip spremeni povečavo v mejah 1–6× okoli žarišča prstov.
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Scale is clamped to 1–6 and the matrix gets only the ratio. At 5× a scaleFactor of
            // 1.5 gives newScale 6 and factor 1.2.
            val newScale = (currentScale * detector.scaleFactor).coerceIn(1f, 6f)
            val factor = newScale / currentScale
            currentScale = newScale
            imageMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
            // Scaling about the fingers can leave empty edges, so the image is pulled back into
            // the view.
            constrainImage(this@ZoomSlika)
            return true
        }
    })

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Without true on down, GestureDetector delivers no later scroll or double-tap events.
        override fun onDown(e: MotionEvent): Boolean = true

        // Fires only after the double-tap timeout, so a double tap does not also toggle the
        // caption.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean = performClick()

        override fun onDoubleTap(e: MotionEvent): Boolean {
            // 1.01 absorbs float drift around 1×.
            if (currentScale > 1.01f) {
                resetZoom()
            } else {
                // Here the scale is about 1, so 2.5 is both the new absolute value and the factor.
                currentScale = 2.5f
                imageMatrix.postScale(2.5f, 2.5f, e.x, e.y)
                constrainImage(this@ZoomSlika)
            }
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
            // At fit size the swipe is left to the pager.
            if (currentScale <= 1.01f) return false
            // dx and dy are the previous position minus the current one, so they are negated to
            // follow the finger.
            imageMatrix.postTranslate(-dx, -dy)
            constrainImage(this@ZoomSlika)
            return true
        }
    })

    init {
        // setImageMatrix has an effect only with the MATRIX scale type.
        scaleType = ScaleType.MATRIX
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        // Klic iz konstruktorja ImageView pride pred inicializacijo polj
        @Suppress("SENSELESS_COMPARISON")
        if (imageMatrix != null) resetZoom()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A new size refits the image, so zoom is lost on rotation.
        resetZoom()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestures.onTouchEvent(event)
        // Povečane slike ne prepustimo listanju strani
        parent?.requestDisallowInterceptTouchEvent(currentScale > 1.01f || event.pointerCount > 1)
        // Two or more fingers also block interception, so a pinch starting at 1× is not taken as a
        // page swipe. Returning true keeps the rest of the gesture here.
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    /** Prilagodi sliko velikosti pogleda (na sredini) in ponastavi povečavo. */
    fun resetZoom() {
        val d = drawable
        // Scale 1 means fitted and centred, not the drawable's intrinsic size.
        currentScale = 1f
        imageMatrix.reset()
        // With no drawable, no layout yet or no intrinsic size, the matrix stays identity.
        if (d != null && width > 0 && height > 0 && d.intrinsicWidth > 0 && d.intrinsicHeight > 0) {
            imageMatrix.setRectToRect(
                RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat()),
                RectF(0f, 0f, width.toFloat(), height.toFloat()),
                Matrix.ScaleToFit.CENTER
            )
        }
        setImageMatrix(imageMatrix)
    }

    companion object {
        /** Sliko, manjšo od pogleda, postavi na sredino, večjo pa premakne tako, da ob robu ni praznine. */
        @JvmStatic
        fun constrainImage(view: ZoomSlika) {
            val d = view.drawable ?: return
            val r = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
            view.imageMatrix.mapRect(r)
            val w = view.width.toFloat()
            val h = view.height.toFloat()
            val dx = when {
                // A smaller image is centred. A larger one is shifted only as far as needed to
                // close a gap: view 1080, image 800 at left 50 gives dx = 140 − 50 = 90.
                r.width() <= w -> (w - r.width()) / 2 - r.left
                r.left > 0 -> -r.left
                r.right < w -> w - r.right
                else -> 0f
            }
            val dy = when {
                // Same rule vertically.
                r.height() <= h -> (h - r.height()) / 2 - r.top
                r.top > 0 -> -r.top
                r.bottom < h -> h - r.bottom
                else -> 0f
            }
            view.imageMatrix.postTranslate(dx, dy)
            view.setImageMatrix(view.imageMatrix)
        }
    }
}
