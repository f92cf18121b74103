package si.pelravia.mejniki.ui

import android.Manifest
import android.content.Intent
import android.hardware.camera2.CaptureRequest
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.camera.camera2.interop.Camera2CameraControl
import androidx.camera.lifecycle.LifecycleCamera
import app.tasks.LoadUnsentPhotosCoroutine
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** The serial camera: photos taken in a row for the edit screen, and the camera's controls. */
@RunWith(RobolectricTestRunner::class)
class SerijskaKameraActivityTest : WithPortal() {
    /**
     * Each test starts a fresh activity from the same application, so the permission and database
     * are reset per test below.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun theCameraIsAllowed() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // An empty local database, so unsent photos and queued edits from an earlier test are not
        // counted here.
        freshDatabase()
    }

    private fun camera(intent: Intent = Intent(app, SerijskaKameraActivity::class.java)) =
        Robolectric.buildActivity(SerijskaKameraActivity::class.java, intent).setup().get()

    /**
     * Each click is followed by a wait until `pendingCapture` clears, so the next shot starts only
     * after the last one is saved.
     */
    private fun shoot(camera: SerijskaKameraActivity, n: Int) = repeat(n) {
        camera.b.shutterButton.performClick()
        until { !camera.pendingCapture }
    }

    @Test
    fun threePhotosInARowAreListedOnTheEditScreen() {
        val id = server.add("vozlisca", JSONObject().put("fortifikacija", "rupnikova_linija").put("naziv", "Bunker 1").put("tip", "objekt")).getInt("id")
        val edit = Robolectric.buildActivity(EditActivity::class.java, Intent(app, EditActivity::class.java).putExtra("id", id)
            .putExtra("naziv", "Bunker 1").putExtra("fort", "rupnikova_linija")).setup().get()
        edit.b.serialCameraButton.performClick()
        // The edit screen starts the camera for a result; its own intent is reused so the camera
        // gets the node's id, name and fort.
        val request = shadowOf(edit).nextStartedActivityForResult
        val camera = camera(request.intent)
        shoot(camera, 3)
        assertEquals("Posnetkov: 3", camera.b.counterText.text.toString())
        camera.b.doneButton.performClick()
        // The camera's result code and intent are handed back to the edit screen as if it had
        // returned.
        shadowOf(edit).receiveResult(request.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        until { edit.newFiles.size == 3 }
        assertEquals("Nove fotografije (3)", edit.b.photosLabel.text.toString())
        edit.b.newPhotosLayout.getChildAt(0).performClick() // a caption, kept beside the photo
        shadowOf(Looper.getMainLooper()).idle()
        val caption = ShadowDialog.getLatestDialog() as AlertDialog
        views(caption.window!!.decorView).filterIsInstance<android.widget.EditText>().single().setText("Vrata")
        caption.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // kept where the edit screen finds its unsent photos again, without the captions
        assertEquals(edit.newFiles.toSet(), runBlocking { LoadUnsentPhotosCoroutine(edit) }.toSet())
    }

    @Test
    fun backWithPhotosAsksAndDiscardDeletesThem() {
        val camera = camera()
        shoot(camera, 2)
        camera.b.backButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Zavržem 2 posnetih fotografij?", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The paths are read before confirming, so the check is on the files themselves after the
        // discard.
        val photos = camera.photoPaths.map(::File)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Both files are gone, the camera is finishing and its result code is 0
        // (`RESULT_CANCELED`).
        assertEquals(listOf(false, false, true, 0), photos.map { it.exists() } + listOf(camera.isFinishing, shadowOf(camera).resultCode))
    }

    @Test
    fun aTapFocusesThereAndTheExposureSliderHidesItself() {
        val camera = camera()
        touch(camera.b.preview, MotionEvent.ACTION_DOWN, 100f, 200f)
        touch(camera.b.preview, MotionEvent.ACTION_UP, 100f, 200f)
        val control = camera.camera!!.cameraControl as LifecycleCamera.Control
        // A down and up at the same point count as a tap that sets a focus and metering action and
        // shows the ring and slider.
        assertEquals(listOf(true, true, View.VISIBLE, View.VISIBLE), listOf(control.focusMeteringAction != null,
            camera.b.focusRing.isShown, camera.b.sliderFrame.visibility, camera.b.focusRing.visibility))
        // One DPAD_RIGHT step on the slider raises the exposure compensation index from 0 to 1.
        camera.b.exposureSlider.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
        assertEquals(1, camera.camera!!.cameraInfo.exposureState.exposureCompensationIndex)
        // After five seconds of idle time both the slider and the ring are hidden, so their hide
        // delay must not exceed that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(listOf(View.GONE, View.GONE), listOf(camera.b.sliderFrame.visibility, camera.b.focusRing.visibility))
    }

    @Test
    @Config(qualifiers = "land")
    fun aTapOnAWidePreviewShowsTheExposureSliderToo() {
        val camera = camera()
        touch(camera.b.preview, MotionEvent.ACTION_DOWN, 100f, 200f)
        touch(camera.b.preview, MotionEvent.ACTION_UP, 100f, 200f)
        assertEquals(View.VISIBLE, camera.b.sliderFrame.visibility)
    }

    @Test
    fun aChosenIsoSetsTheExposureByHand() {
        val camera = camera()
        camera.b.isoButton.performClick()
        camera.b.isoItems.getChildAt(4).performClick()
        val options = Camera2CameraControl.from(camera.camera!!.cameraControl).captureRequestOptions
        // A chosen ISO turns auto exposure off and sets the sensor sensitivity to the same 400
        // shown on the button. The list closes.
        assertEquals(listOf<Any?>("ISO 400", View.GONE, 400, CaptureRequest.CONTROL_AE_MODE_OFF), listOf(camera.b.isoButton.text.toString(),
            camera.b.isoList.visibility, options.getCaptureRequestOption(CaptureRequest.SENSOR_SENSITIVITY),
            options.getCaptureRequestOption(CaptureRequest.CONTROL_AE_MODE)))
    }

    @Test
    fun presetAndPinchZoomStayInTheCamerasRange() {
        val camera = camera()
        views(camera.b.zoomBar).filterIsInstance<Button>().single { it.text == "5×" }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("5.0×", camera.b.zoomText.text.toString())
        // A spread from 100 to 400 px is a factor of 4. From 5× that would be 20×, so the expected
        // 10.0× shows the zoom held to the camera's range.
        pinch(camera.b.preview, 100f, 400f)
        assertEquals("10.0×", camera.b.zoomText.text.toString())
    }

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        // A single-pointer event at one instant. Idling the looper afterwards runs whatever the
        // touch posted.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Two fingers spread from [from] to [to] pixels apart. */
    private fun pinch(view: View, from: Float, to: Float) {
        val ids = arrayOf(MotionEvent.PointerProperties().apply { id = 0 }, MotionEvent.PointerProperties().apply { id = 1 })
        fun event(action: Int, span: Float, n: Int = 2): MotionEvent {
            // The two fingers sit on the line y = 400, symmetric about x = 300. At span 100 they
            // are at 250 and 350.
            val coords = arrayOf(MotionEvent.PointerCoords().apply { x = 300 - span / 2; y = 400f },
                MotionEvent.PointerCoords().apply { x = 300 + span / 2; y = 400f })
            val now = SystemClock.uptimeMillis()
            return MotionEvent.obtain(now, now, action, n, ids, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
        }
        // The gesture opens with one pointer down, and the second pointer (index 1) joins at the
        // same span.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, from, 1))
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), from))
        // Ten moves widen the span evenly. At step 5 it is 100 + 300 × 5 / 10 = 250 px.
        for (step in 1..10) view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, from + (to - from) * step / 10))
        // The second pointer lifts first, then the last one, as a real two-finger release does.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), to))
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, to, 1))
        shadowOf(Looper.getMainLooper()).idle()
    }
}
