package si.pelravia.mejniki.ui

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import portal.PortalServer

/** Offline use: map areas, the offline download screen and the original map sheets. */
@RunWith(RobolectricTestRunner::class)
class OfflineTest : WithPortal() {

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** The view of the latest dialog whose text is [text] or starts with it and a new line. */
    private fun dialogView(text: String): View? = views(ShadowDialog.getLatestDialog().window!!.decorView)
        .firstOrNull { (it as? TextView)?.text?.toString()?.let { t -> t == text || t.startsWith(text + "\n") } == true }

    @Test
    fun anAreaForTwoBaseMapsIsDownloadedListedAndDeleted() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        until { main.map.style != null }
        main.map.map.performCameraGesture(CameraUpdateFactory.newLatLngZoom(LatLng(46.3, 13.7), 13.0))
        main.binding.areaButtonStart.performClick()
        val region = main.binding.regionView
        region.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        region.layout(0, 0, 1000, 1000)
        region.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400f, 400f, 0))
        region.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 600f, 600f, 0))
        region.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 600f, 600f, 0))
        main.binding.areaButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        (views(dialog.window!!.decorView).first { it is TextView && it.text.toString() == "Ime območja" || (it as? android.widget.EditText)?.hint == "Ime območja" } as TextView).text = "Bovec"
        (dialogView("OpenTopoMap") as CheckBox).isChecked = true
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        until { dialogView("80 / 80") != null }

        main.binding.offlineListButton.performClick()
        until { dialogView("Bovec\nOpenStreetMap, OpenTopoMap") != null }
        dialogView("Izbriši")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Izbrišem »Bovec«?", (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        main.binding.offlineListButton.performClick()
        until { dialogView("Ni prenesenih območij. Uporabi gumb za prenos na karti.") != null }
        assertEquals(null, dialogView("Bovec\nOpenStreetMap, OpenTopoMap"))
        assertEquals(true, dialogView("Ni prenesenih območij. Uporabi gumb za prenos na karti.") != null)
    }
}
