package si.pelravia.mejniki.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.fort.Journal
import app.fort.SessionState
import app.fort.Track
import app.fort.TrackPoint
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.maplibre.android.style.sources.GeoJsonSource
import org.maplibre.geojson.LineString
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog

/** GPS tracks: recorded from the main screen by SledService, saved or discarded, and the tracks screen. */
@RunWith(RobolectricTestRunner::class)
class SlediActivityTest : WithPortal() {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var main: MainActivity
    private var service: ServiceController<SledService>? = null

    @Before
    fun idle() {
        // SessionState and Journal outlive a test's activities, so each test starts with no
        // recording in progress and no session name.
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
        // The map style loads asynchronously, and the tests read their sources and layers from it.
        until { main.map.style != null }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Tracks are kept per user: a user with id 7 saves under filesDir/sledi/u7.
        return File(app.filesDir, "sledi/u" + user.getInt("id"))
    }

    /** The host starts no services by itself: hands what the app sent to SledService on to it. */
    private fun runService() {
        // Drains every queued start. The first builds and creates the service, and later ones give
        // that same instance a new startCommand, as one running service would. Intents for other
        // services are skipped.
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            if (intent.component?.className != SledService::class.java.name) continue
            service = (service ?: Robolectric.buildService(SledService::class.java, intent).create()).withIntent(intent).startCommand(0, 0)
        }
        // Runs what the commands left on the main looper before the test reads the result.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun fix(lat: Double, lon: Double, accuracy: Float = 5f) {
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager // the service's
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
        // 0.001° of latitude is about 111 m, the distance between the two accepted fixes.
        assertEquals("Snemam sled · 111 m", shadowOf(service!!.get()).lastForegroundNotification.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString())
        fix(46.002, 14.0, accuracy = 80f) // too poor: dropped
        main.binding.trackButton.performClick()
        runService()
        assertEquals("▶ Nadaljuj", main.binding.trackButton.text.toString())
        fix(46.003, 14.0) // while paused: not recorded
        main.binding.trackButton.performClick()
        runService()
        // Resuming after a pause starts a new segment, so the jump from 46.001 to 46.01 is not
        // joined.
        fix(46.01, 14.0)
        fix(46.011, 14.0)
        val live = main.map.style!!.getSourceAs<GeoJsonSource>("sled-zivo")!!.querySourceFeatures(null)
        // Two features, one for each segment recorded so far.
        assertEquals(2, live.size)

        val dialog = saveDialog()
        // 222 m is the two segments of 111 m each. The roughly 1 km between them, the poor fix and
        // the paused fix add nothing.
        assertEquals(true, dialog.findViewById<TextView>(android.R.id.message)!!.text.startsWith("Prehojeno: 222 m."))
        views(dialog.window!!.decorView).filterIsInstance<EditText>().single().setText("Kolovrat")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        runService()
        val saved = JSONObject(dir.listFiles()!!.single().readText())
        assertEquals("Kolovrat", saved.getString("ime"))
        val segments = saved.getJSONArray("odseki")
        // Each segment keeps just its two accepted fixes.
        assertEquals(listOf(2, 2), (0 until segments.length()).map { segments.getJSONArray(it).length() })
        // The second segment starts at the first fix after resuming.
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
        // The user's folder may not exist when nothing was saved, so null counts as empty.
        assertEquals(0, dir.listFiles()?.size ?: 0)
        assertEquals("⏺ Snemaj sled", main.binding.trackButton.text.toString())
        assertEquals(0, SessionState.segments.size)
    }

    /** Two saved tracks of the logged-in user, and the tracks screen opened from the profile's "Moje sledi". */
    private fun openTracks(): SlediActivity {
        server.loginAs("uporabnik")
        // Kolovrat is the older track (time 1000) and holds the only point with a finite
        // elevation, 500.0.
        Journal.saveTrack(app, Track("a", "Kolovrat", 1_000, listOf(listOf(TrackPoint(46.0, 14.0, 500.0, 1_000), TrackPoint(46.001, 14.0, Double.NaN, 2_000)))))
        Journal.saveTrack(app, Track("b", "Matajur", 5_000, listOf(listOf(TrackPoint(46.2, 13.5, Double.NaN, 5_000), TrackPoint(46.21, 13.5, Double.NaN, 6_000)))))
        val profile = Robolectric.buildActivity(ProfilActivity::class.java).setup().get()
        profile.b.myTracksButton.performClick()
        // Robolectric only records the intent the profile started, and the tracks screen is built
        // from it.
        return Robolectric.buildActivity(SlediActivity::class.java, shadowOf(profile).nextStartedActivity).setup().get()
    }

    private fun rows(sledi: SlediActivity) = (0 until sledi.binding.trackList.childCount).map { sledi.binding.trackList.getChildAt(it) }

    /** Taps a track's row and picks an option: 0 show on map, 1 rename, 2 export GPX, 3 delete. */
    private fun option(sledi: SlediActivity, row: Int, item: Int) {
        rows(sledi)[row].performClick()
        shadowOf(ShadowDialog.getLatestDialog() as android.app.AlertDialog).clickOnItem(item)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aTrackIsRenamedAndExportedAsGpx() {
        val sledi = openTracks()
        // Matajur, saved with the later time, is listed above Kolovrat. A row's name is the first
        // line of its last TextView.
        assertEquals(listOf("Matajur", "Kolovrat"), rows(sledi).map { views(it).filterIsInstance<TextView>().last().text.lines()[0] })
        option(sledi, 1, 1)
        val rename = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        views(rename.window!!.decorView).filterIsInstance<EditText>().single().setText("Kolovrat, greben")
        rename.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Kolovrat, greben", Journal.loadTracks(app).first { it.id == "a" }.name)

        option(sledi, 1, 2)
        // The export goes through a chooser, and the share intent with the file is its
        // EXTRA_INTENT.
        val send = shadowOf(sledi).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        val gpx = File(sledi.cacheDir, "sledi/" + uri.lastPathSegment).readText() // the file the shared content:// address names
        assertEquals(true, "<name>Kolovrat, greben</name>" in gpx)
        assertEquals(listOf("46.0", "46.001"), Regex("trkpt lat=\"([0-9.]+)\"").findAll(gpx).map { it.groupValues[1] }.toList())
        assertEquals(true, "<ele>500.0</ele>" in gpx)
    }

    @Test
    fun allSelectedTracksAreDeletedAfterConfirmation() {
        val sledi = openTracks()
        sledi.binding.selectButton.performClick()
        sledi.binding.selectAllButton.performClick()
        sledi.binding.deleteButton.performClick()
        val confirm = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        assertEquals("Izbrišem 2 sledi?", confirm.findViewById<TextView>(android.R.id.message)!!.text.toString())
        confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, Journal.loadTracks(app).size)
        assertEquals(View.VISIBLE, sledi.binding.emptyText.visibility)
    }

    @Test
    fun aChosenTrackIsShownOnTheMapAndAllWhenAlwaysShown() {
        val sledi = openTracks()
        // Row 0 is Matajur, and showing it on the map closes the tracks screen.
        option(sledi, 0, 0)
        assertEquals(true, sledi.isFinishing)
        // A new main screen is built. It shows only the chosen track, whose first point is at
        // 46.2.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = controller.get()
        until { main.map.style != null }
        fun shown() = main.map.style!!.getSourceAs<GeoJsonSource>("sledi")!!.querySourceFeatures(null)
            .map { (it.geometry() as LineString).coordinates()[0].latitude() }
        assertEquals(listOf(46.2), shown())
        assertEquals("visible", main.map.style!!.getLayer("sledi-crta")!!.visibility.value)

        Robolectric.buildActivity(ProfilActivity::class.java).setup().get().b.alwaysShowSwitch.performClick() // "sledi_vedno"
        Journal.sessionName = null
        // With the switch on, a resume shows both tracks: the chosen Matajur first, then Kolovrat.
        controller.pause().resume()
        assertEquals(listOf(46.2, 46.0), shown())
    }
}
