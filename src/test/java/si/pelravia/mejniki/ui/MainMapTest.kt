package si.pelravia.mejniki.ui

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import androidx.appcompat.app.AlertDialog
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.style.sources.GeoJsonSource
import org.maplibre.geojson.Point
import org.json.JSONObject
import app.storage.OfflineStore
import app.tasks.Analytics
import portal.PortalServer

/** The main screen's map (KARTA): its jobs as the app runs them, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MainMapTest : WithPortal() {

    private fun startWithGps(): Pair<MainActivity, LocationManager> {
        // The permission is granted before the activity is built, so the screen already has it
        // when it is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The map style loads asynchronously; sources and layers exist only after this.
        until { main.map.style != null }
        val lm = main.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The provider is enabled only after setup, so no fix arrives until a test simulates one.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        return main to lm
    }

    private fun fix(lm: LocationManager, lat: Double, lon: Double) {
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lon })
        // Idling the main looper delivers the simulated fix to the listeners before any assertion
        // runs.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun anUnpaidUserGetsOnlyTheMapWithTheNoticeAndAPaidOneTheWholeAppOnComingBack() {
        val user = server.addUser("ana@example.si", "Geslo123!", "Ana", "Novak", "uporabnik")
        Analytics.init(RuntimeEnvironment.getApplication())
        app.fort.api.FortApi.login("ana@example.si", "Geslo123!") // as the login screen leaves it: no profile fetched yet
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val b = screen.get().binding
        fun full() = listOf(b.dataTab, b.compassTab, b.view3dButton, b.offlineButton, b.navigationButton).map { it.visibility }
        until { b.accessNotice.visibility == View.VISIBLE }
        assertEquals(List(5) { View.GONE }, full())
        assertEquals(true, b.accessNotice.text.startsWith("Uporabljate brezplačno različico"))
        // The id is stored right after login, even though no profile has been fetched yet.
        assertEquals(user.getInt("id"), Analytics.prefs.getInt("uporabnik_id", 0)) // a track is kept under the user's id

        user.put("claninina_placana", true) // paid in the profile screen, then back to the main screen
        // Only a pause and resume, not a new activity, so the paid state must be checked again on
        // resume and not only at creation.
        screen.pause().resume()
        until { b.dataTab.visibility == View.VISIBLE }
        assertEquals(List(5) { View.VISIBLE }, full())
        assertEquals(View.GONE, b.accessNotice.visibility)
    }

    @Test
    fun choosingABaseMapShowsItsLayerAndStoresIt() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        until { main.map.style != null }
        main.binding.baseMapButton.performClick()
        // The base-map choices are in a popup window whose content is a vertical list of text
        // rows, looked up by their label.
        val list = shadowOf(main.application).latestPopupWindow.contentView as LinearLayout
        val items = (0 until list.childCount).map { list.getChildAt(it) as TextView }
        items.first { it.text == "OpenTopoMap" }.performClick()

        val style = main.map.style!!
        assertEquals("visible", style.getLayer("otm")!!.visibility.value)
        assertEquals("none", style.getLayer("osm")!!.visibility.value)
        assertEquals("otm", main.getSharedPreferences("nastavitve", Context.MODE_PRIVATE).getString("podlaga", null))
    }

    @Test
    fun theMeasureToolAddsPointsUndoesAndClears() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        until { main.map.style != null }
        main.binding.measureButton.performClick()
        // 0.01° of longitude at 46° N is about 0.77 km, which gives the 774 m expected below.
        main.map.map.performClick(LatLng(46.0, 14.0))
        main.map.map.performClick(LatLng(46.0, 14.01))
        assertEquals("Razdalja: 774 m", main.binding.measureText.text.toString())
        // Two taps give three features, so the source holds more than the tapped points
        // themselves.
        assertEquals(3, main.map.style!!.getSourceAs<GeoJsonSource>("meritev")!!.querySourceFeatures(null).size)

        main.binding.measureUndo.performClick()
        assertEquals(1, main.photoUris.size)
        main.binding.clearMeasureButton.performClick()
        assertEquals(View.GONE, main.binding.measurePanel.visibility)
    }

    @Test
    fun theLastViewIsRememberedAndRestored() {
        // A second activity instance rather than a recreate: the view must come from what the
        // first one stored, not from saved instance state.
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        until { first.map.style != null }
        // A camera gesture counts as the user moving the map, so it is stored like one.
        first.map.map.performCameraGesture(CameraUpdateFactory.newLatLngZoom(LatLng(46.38, 13.84), 13.0))

        val next = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        until { next.map.style != null }
        val camera = next.map.map.cameraPosition
        assertEquals(46.38, camera.target!!.latitude, 1e-4)
        assertEquals(13.84, camera.target!!.longitude, 1e-4)
        assertEquals(13.0, camera.zoom, 1e-4)
    }

    @Test
    fun myLocationMovesTheMarkerAndCentresTheMapWhenAsked() {
        val (main, lm) = startWithGps()
        // The locate button is pressed before the fix arrives; centring on the fix depends on that
        // request.
        main.binding.locateButton.performClick()
        fix(lm, 45.9, 13.6)

        val jaz = main.map.style!!.getSourceAs<GeoJsonSource>("jaz")!!.querySourceFeatures(null).single()
        // GeoJSON keeps longitude first, so a fix at 45.9, 13.6 reads [13.6,45.9].
        assertEquals("[13.6,45.9]", (jaz.geometry() as Point).coordinates().toString().replace(" ", ""))
        val camera = main.map.map.cameraPosition
        assertEquals(45.9, camera.target!!.latitude, 1e-6)
        // Locating zooms to 15 whatever the zoom was before.
        assertEquals(15.0, camera.zoom, 1e-6)
    }

    @Test
    fun theDataLayersLoadFromTheServerAtTheStart() {
        // The milestone below points to this sector through stars_id, and the names 12 and 34
        // match the s and m properties in the layer file.
        val sector = server.add("vozlisca", JSONObject().put("fortifikacija", "mejniki").put("naziv", "12").put("tip", "sektor"))
        server.add("vozlisca", JSONObject().put("fortifikacija", "mejniki").put("stars_id", sector.getInt("id"))
            .put("naziv", "34").put("tip", "mejnik").put("ohranjenost", "dobro_ohranjen"))
        // These are EPSG:3857 metres: x 1525000 / 20037508.34 × 180 ≈ 13.70° E and y 5810000 ≈
        // 46.19° N, next to the milestone at 13.7, 46.2.
        val bunker = server.add("vozlisca", JSONObject().put("fortifikacija", "alpski_zid").put("naziv", "Bunker 1")
            .put("tip", "objekt").put("x_3857", 1525000.0).put("y_3857", 5810000.0)).getInt("id")
        server.add("bloki", JSONObject().put("vozlisce_id", bunker).put("vrsta", "vhod").put("x_3857", 1525010.0).put("y_3857", 5810010.0))
        server.add("sektorji-ognja", JSONObject().put("vozlisce_id", bunker).put("x_3857", 1525000.0).put("y_3857", 5810000.0).put("azimut", 90))
        server.add("fotofonike", JSONObject().put("vozlisce_id", bunker).put("lon1", 13.7).put("lat1", 46.2).put("lon2", 13.8).put("lat2", 46.3))
        val app = RuntimeEnvironment.getApplication()
        // The file's feature has no "o". The "zelena" expected below can only come from the
        // server's milestone 34 under sector 12, matched by s and m.
        OfflineStore.writeFile(app, "sloj/mejniki_v2.json", ("""{"type":"FeatureCollection","features":[{"type":"Feature",""" +
            """"geometry":{"type":"Point","coordinates":[13.7,46.2]},"properties":{"s":"12","m":"34","ime":"12/34","t":"2","meja":"A"}}]}""").toByteArray())

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun source(id: String) = main.map.style?.getSourceAs<GeoJsonSource>(id)?.querySourceFeatures(null).orEmpty()
        // The wait covers both sources, so none of the assertions below runs before its layer is
        // filled.
        until { source("mejniki").firstOrNull()?.getStringProperty("o") == "zelena" && source("fotofonike").isNotEmpty() }
        assertEquals("zelena", source("mejniki").single().getStringProperty("o"))
        assertEquals("Bunker 1", source("objekti-az").single().getStringProperty("naziv"))
        assertEquals(true, source("sektorji-ognja").isNotEmpty() && source("bloki").isNotEmpty())
        // The photo link carries its node's id as "vid".
        assertEquals(bunker, source("fotofonike").single().getNumberProperty("vid").toInt())
    }

    @Test
    fun withoutTheMilestoneLayerTheStartSaysSo() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        until { ShadowToast.getLatestToast() != null }
        assertEquals("Sloj mejnikov še ni naložen — potrebna je povezava in prijava.", ShadowToast.getTextOfLatestToast())
    }

    private fun sheetButton(label: String): View {
        // Sheet rows are matched by their exact label, and the first match is taken. A missing
        // label throws instead of returning null.
        val sheet = ShadowDialog.getLatestDialog().findViewById<LinearLayout>(si.pelravia.mejniki.R.id.sheetContent)!!
        return (0 until sheet.childCount).map { sheet.getChildAt(it) }.first { (it as? TextView)?.text == label }
    }

    private fun dialogTitle(): String {
        // The dialog is shown through the main looper, so it is idled first to make it the latest
        // one.
        shadowOf(Looper.getMainLooper()).idle()
        // This uses the appcompat title id, so it reads only appcompat dialogs.
        return ShadowDialog.getLatestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()
    }

    @Test
    fun tapsOpenTheMilestoneTheObjectOrThePointMenu() {
        server.loginAs("uporabnik", paid = true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        until { main.map.style != null }
        main.map.loadMilestonesJson("""{"type":"FeatureCollection","features":[{"type":"Feature",""" +
            """"geometry":{"type":"Point","coordinates":[13.7,46.2]},"properties":{"s":"12","m":"34","ime":"12/34","t":"2"}}]}""")
        main.map.style!!.getSourceAs<GeoJsonSource>("objekti-az")!!.setGeoJson("""{"type":"FeatureCollection","features":""" +
            """[{"type":"Feature","geometry":{"type":"Point","coordinates":[13.8,46.3]},"properties":{"id":5,"naziv":"Bunker 1","fort":"alpski_zid"}}]}""")

        // Taps land exactly on the feature coordinates, so each one picks that feature.
        main.map.map.performClick(LatLng(46.2, 13.7))
        assertEquals("Mejnik 12/34", dialogTitle())
        main.map.map.performClick(LatLng(46.3, 13.8))
        assertEquals("Bunker 1", dialogTitle())
        sheetButton("Dejanja").performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        // The first action centres on the object and zooms to 17.
        assertEquals(46.3, main.map.map.cameraPosition.target!!.latitude, 1e-9)
        assertEquals(17.0, main.map.map.cameraPosition.zoom, 1e-9)
        main.map.map.performClick(LatLng(45.0, 15.0))
        assertEquals("Točka na karti", dialogTitle())
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0) // Vodi me
        // With no fix simulated in this test, the guidance reads 0 m and 0°.
        assertEquals("Točka na karti\n0 m · 0° S", main.binding.statusText.text.toString())
    }

    @Test
    fun theLayerListTurnsOnTheReportedLocationsAndATapShowsOne() {
        server.loginAs("uporabnik", paid = true)
        server.add("lokacije", JSONObject().put("fortifikacija", "mejniki").put("fid", 77).put("sektor", "12").put("mejnik", "34")
            .put("natancnost_m", 4.5).put("lat", 46.2).put("lon", 13.7).put("vneseno", "2026-05-01T10:00:00"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        until { main.map.style != null }
        main.binding.layersButton.performClick()
        val list = ShadowDialog.getLatestDialog() as AlertDialog
        // Seven layers are listed. Item 2 is the reported locations, which are off until ticked.
        assertEquals(7, list.listView.count)
        list.listView.performItemClick(list.listView.getChildAt(2), 2, 2)
        list.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until { main.map.style!!.getSourceAs<GeoJsonSource>("javljene-lokacije")!!.querySourceFeatures(null).isNotEmpty() }
        assertEquals("visible", main.map.style!!.getLayer("javljene-lokacije")!!.visibility.value)
        // the fire sectors shown from the start stay shown: their tick followed the map
        assertEquals("visible", main.map.style!!.getLayer("sektorji-ognja-crta")!!.visibility.value)

        main.map.map.performClick(LatLng(46.2, 13.7))
        shadowOf(Looper.getMainLooper()).idle()
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString()
        // The 4.5 m comes from natancnost_m of the reported record.
        assertEquals(true, message.startsWith("Sektor/mejnik: 12/34\nNatančnost: 4.5 m"))
    }

    @Test
    fun whileRecordingTheMapFollowsTheFixUntilTheUserMovesIt() {
        val (main, lm) = startWithGps()
        main.binding.trackButton.performClick()
        fix(lm, 45.9, 13.6)
        assertEquals(45.9, main.map.map.cameraPosition.target!!.latitude, 1e-6)

        // A user gesture ends following: the next fix must not move the camera.
        main.map.map.performCameraGesture(CameraUpdateFactory.newLatLng(LatLng(46.5, 14.0)))
        fix(lm, 45.91, 13.61)
        assertEquals(46.5, main.map.map.cameraPosition.target!!.latitude, 1e-6)
    }

    @Test
    fun guideMeShowsTheDistanceAndBearingToTheMilestone() {
        val (main, lm) = startWithGps()
        fix(lm, 46.19, 13.7)
        main.map.loadMilestonesJson("""{"type":"FeatureCollection","features":[{"type":"Feature",""" +
            """"geometry":{"type":"Point","coordinates":[13.7,46.2]},"properties":{"s":"12","m":"34","ime":"12/34","t":"2"}}]}""")
        main.map.map.performClick(LatLng(46.2, 13.7))
        dialogTitle()
        sheetButton("Vodi me").performClick()
        // 46.19 → 46.2° N is 0.01° of latitude, about 1.11 km due north, so the bearing is 0°.
        assertEquals("12/34\n1.11 km · 0° S · ~15 min", main.binding.statusText.text.toString())
    }

    @Test
    fun theLegendExplainsTheOutlineColours() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.legendButton.performClick()
        assertEquals("Barve obrob na karti", dialogTitle())
    }

    @Test
    fun loadedMilestonesStandOnTheirLayerAndAreFoundByName() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        until { main.map.style != null }
        main.map.loadMilestonesJson("""{"type":"FeatureCollection","features":[{"type":"Feature",""" +
            """"geometry":{"type":"Point","coordinates":[13.7,46.2]},"properties":{"s":"12","m":"34","ime":"12/34","t":"2","o":"zelena"}}]}""")

        val features = main.map.style!!.getSourceAs<GeoJsonSource>("mejniki")!!.querySourceFeatures(null)
        assertEquals("zelena", features.single().getStringProperty("o"))
        // An empty third argument still finds the milestone by sector and number alone.
        assertEquals(46.2, main.map.findMilestone("12", "34", "")!!.lat, 1e-9)
    }
}
