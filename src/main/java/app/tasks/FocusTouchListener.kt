/*
 * Handles touches on the camera preview. A single-finger tap focuses and meters at the touch
 * point, shows the focus ring and, when exposure compensation is supported, places the exposure
 * slider beside the point. The shared state flag marks a gesture that used several pointers: it is
 * set on any multi-pointer event and cleared on every ACTION_UP, so a pinch ends without focusing.
 */
package app.tasks

import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.FrameLayout
import androidx.camera.core.FocusMeteringAction
import androidx.camera.view.PreviewView
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import si.pelravia.mejniki.ui.SerijskaKameraActivity

/**
 * Dotik predogleda kamere: tap izostri na izbrano točko, pokaže krog ostrenja in (če kamera
 * podpira korekcijo osvetlitve) drsnik osvetlitve ob točki. Gib z več prsti ne šteje kot tap.
 */
class FocusTouchListener(
    private val detector: ScaleGestureDetector,
    private val state: Ref.BooleanRef,
    private val activity: SerijskaKameraActivity,
    private val cameraSession: PreviewView
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // The detector is fed first so that isInProgress below already reflects this event.
        detector.onTouchEvent(event)
        if (event.pointerCount > 1) {
            // Gib z več prsti (pinch) ob spustu ne sproži ostrenja
            state.element = true
        }
        if (event.action == MotionEvent.ACTION_UP) {
            if (!state.element && !detector.isInProgress) {
                v.performClick()
                val x = event.x
                val y = event.y
                val camera = activity.camera
                if (camera != null) {
                    val density = activity.resources.displayMetrics.density
                    // Exceptions thrown while building the point or starting focus are swallowed,
                    // and the ring is still shown.
                    runCatching {
                        val point = cameraSession.meteringPointFactory.createPoint(x, y)
                        camera.cameraControl.startFocusAndMetering(
                            FocusMeteringAction.Builder(point)
                                .setAutoCancelDuration(5L, TimeUnit.SECONDS)
                                .build()
                        )
                    }
                    val hideFocusRing = activity.hideFocusRing
                    // The previous tap's pending hide and running animation are dropped, otherwise
                    // they could hide or shrink the new ring early.
                    activity.krog.removeCallbacks(hideFocusRing)
                    activity.krog.animate().cancel()
                    val params = activity.krog.layoutParams as FrameLayout.LayoutParams
                    // The margins put the ring's corner 36 dp up and left of the tap; at density 2
                    // a tap at x 500 gives leftMargin 500 - 72 = 428.
                    val half = 36 * density
                    params.leftMargin = (x - half).toInt()
                    params.topMargin = (y - half).toInt()
                    activity.krog.requestLayout()
                    activity.krog.alpha = 1.0f
                    activity.krog.scaleX = 1.4f
                    activity.krog.scaleY = 1.4f
                    activity.krog.visibility = View.VISIBLE
                    activity.krog.animate().scaleX(1.0f).scaleY(1.0f).setDuration(180L).start()
                    activity.krog.postDelayed(hideFocusRing, 1500L)

                    val range = camera.cameraInfo.exposureState.exposureCompensationRange
                    // An unsupported range has lower equal to upper, so the slider is skipped.
                    // Progress is offset by lower: a range of -12..12 gives max 24, and index 0
                    // gives progress 12.
                    if (range.upper > range.lower) {
                        activity.drsnik.max = range.upper - range.lower
                        activity.drsnik.progress =
                            camera.cameraInfo.exposureState.exposureCompensationIndex - range.lower
                        val sliderHeight = (206 * density).toInt()
                        val sliderWidth = (40 * density).toInt().toFloat()
                        // Drsnik je desno od točke, če je tam dovolj prostora, sicer levo
                        val toRight = 60 * density + x + sliderWidth < cameraSession.width
                        val sliderParams = activity.drsnikOkvir.layoutParams as FrameLayout.LayoutParams
                        sliderParams.leftMargin =
                            (if (toRight) 52 * density + x else x - 52 * density - sliderWidth).toInt()
                        // The slider is centred on the tap and capped to stay 160 dp above the
                        // bottom, then raised to at least 90 dp below the preview's top; that
                        // lower bound wins if the two clash.
                        sliderParams.topMargin = (y - sliderHeight / 2.0f).coerceAtMost(
                            cameraSession.height - sliderHeight - 160 * density
                        ).coerceAtLeast(90 * density + cameraSession.top).toInt()
                        activity.drsnikOkvir.requestLayout()
                        val hideSlider = activity.hideSlider
                        activity.drsnikOkvir.removeCallbacks(hideSlider)
                        activity.drsnikOkvir.animate().cancel()
                        activity.drsnikOkvir.alpha = 1.0f
                        activity.drsnikOkvir.visibility = View.VISIBLE
                        activity.drsnikOkvir.postDelayed(hideSlider, 4000L)
                    }
                }
            }
            // The flag is reset on every release, whether or not it was a tap, so the next gesture
            // starts clean.
            state.element = false
        }
        // Consuming every event keeps later events, including ACTION_UP, coming to this listener.
        return true
    }

}
