package si.pelravia.mejniki.ui

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.fort.Journal
import app.fort.SessionState
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.maplibre.android.style.sources.GeoJsonSource
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** GPS tracks: recorded from the main screen by SledService, saved or discarded, and the tracks screen. */
@RunWith(RobolectricTestRunner::class)
class SlediActivityTest : WithPortal() {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var main: MainActivity
    private var service: ServiceController<SledService>? = null

    @Before
    fun idle() {
        SessionState.reset()
        Journal.sessionName = null
    }

    @After
    fun stopService() {
        service?.destroy()
        SessionState.reset()
    }

    private fun startMain(): File {
        val user = server.loginAs("uporabnik")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        until { main.map.style != null }
        shadowOf(main.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        return File(app.filesDir, "sledi/u" + user.getInt("id"))
    }

    /** The host starts no services by itself: hands what the app sent to SledService on to it. */
    private fun runService() {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            if (intent.component?.className != SledService::class.java.name) continue
            service = (service ?: Robolectric.buildService(SledService::class.java, intent).create()).withIntent(intent).startCommand(0, 0)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun fix(lat: Double, lon: Double, accuracy: Float = 5f) {
        val lm = main.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3)) // the service asks for a fix every 2 s
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lon; this.accuracy = accuracy; elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
        })
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun saveDialog(): AlertDialog {
        main.binding.trackStopButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun aRecordedTrackIsSavedInSegmentsUnderItsName() {
        val dir = startMain()
        main.binding.trackButton.performClick()
        runService()
        assertEquals("⏸ Premor", main.binding.trackButton.text.toString())
        fix(46.0, 14.0)
        fix(46.001, 14.0)
        fix(46.002, 14.0, accuracy = 80f) // too poor: dropped
        main.binding.trackButton.performClick()
        runService()
        assertEquals("▶ Nadaljuj", main.binding.trackButton.text.toString())
        fix(46.003, 14.0) // while paused: not recorded
        main.binding.trackButton.performClick()
        runService()
        fix(46.01, 14.0)
        fix(46.011, 14.0)
        val live = main.map.style!!.getSourceAs<GeoJsonSource>("sled-zivo")!!.querySourceFeatures(null)
        assertEquals(2, live.size)

        val dialog = saveDialog()
        assertEquals(true, dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.startsWith("Prehojeno: 222 m."))
        views(dialog.window!!.decorView).filterIsInstance<EditText>().single().setText("Kolovrat")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        runService()
        val saved = JSONObject(dir.listFiles()!!.single().readText())
        assertEquals("Kolovrat", saved.getString("ime"))
        val segments = saved.getJSONArray("odseki")
        assertEquals(listOf(2, 2), (0 until segments.length()).map { segments.getJSONArray(it).length() })
        assertEquals(46.01, segments.getJSONArray(1).getJSONObject(0).getDouble("lat"), 1e-9)
        assertEquals("⏺ Snemaj sled", main.binding.trackButton.text.toString())
    }

    @Test
    fun aDiscardedTrackIsNotSaved() {
        val dir = startMain()
        main.binding.trackButton.performClick()
        runService()
        fix(46.0, 14.0)
        fix(46.001, 14.0)
        saveDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        runService()
        assertEquals(0, dir.listFiles()?.size ?: 0)
        assertEquals("⏺ Snemaj sled", main.binding.trackButton.text.toString())
        assertEquals(0, SessionState.segments.size)
    }
}
