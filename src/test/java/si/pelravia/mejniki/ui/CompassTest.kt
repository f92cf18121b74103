package si.pelravia.mejniki.ui

import android.Manifest
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import app.storage.OfflineStore
import app.tasks.Analytics
import org.junit.Assert.assertEquals
import org.junit.Before
import org.json.JSONObject
import android.widget.TextView
import portal.PortalServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import app.tasks.DataMode

/** The main screen's compass (KOMPAS): heading, GPS and the milestones along the border, as the app runs them. */
@RunWith(RobolectricTestRunner::class)
class CompassTest {
    @Before
    fun milestonesInTheOfflineStore() {
        val app = RuntimeEnvironment.getApplication()
        // Milestones 1, 2 and 3 of sector 5 on border A, 0.01° of longitude apart on latitude
        // 46.20.
        val features = listOf(Triple("1", 13.70, 46.20), Triple("2", 13.71, 46.20), Triple("3", 13.72, 46.20)).joinToString(",") { (m, lon, lat) ->
            """{"type":"Feature","geometry":{"type":"Point","coordinates":[$lon,$lat]},"properties":{"s":"5","m":"$m","t":"2","meja":"A"}}"""
        }
        OfflineStore.writeFile(app, "sloj/mejniki_v2.json", """{"type":"FeatureCollection","features":[$features]}""".toByteArray())
        // Cleared after writing, so the layer written here is read instead of one cached by an
        // earlier test.
        Analytics.cachedJson = null
        // Without this permission the compass gets no GPS fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @Test
    fun aFixShowsTheNeighboursAlongTheBorderAndTheArrowsMoveAlongThem() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.compassTab.performClick()
        val lm = main.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The fix is 0.0001° east of milestone 2, so 2 is the previous one, a few metres due west
        // (270°). Milestone 3 is the next one, 0.0099° east (89°), about 764 m away.
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 46.2; longitude = 13.7101; accuracy = 4f })
        until { main.binding.primaryText.text.startsWith("Naslednji") }
        assertEquals("Naslednji  5/3\n89° V · 764 m", main.binding.primaryText.text.toString())
        assertEquals("Prejšnji  5/2\n270° Z · 7 m", main.binding.secondaryText.text.toString())
        // No rotation event is sent in this test, so the heading stays 0°.
        assertEquals("Natančnost GPS: 4 m · smer: 0° S", main.binding.gpsText.text.toString())

        // The next arrow switches to the map with milestone 3 (lon 13.72) selected.
        main.binding.nextButton.performClick()
        until { main.currentTab == DataMode.KARTA }
        assertEquals(13.72, main.map.selectedMilestone!!.lon, 1e-9)
    }

    @Test
    fun aRotationTurnsTheDialAndTheUserMarker() {
        val sm = RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Added before the activity is built, so the activity finds this sensor when it registers
        // its listener.
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Quaternion (0, 0, sin −45°, cos −45°) is a −90° turn about z. It must read as azimuth
        // 90° on the dial and as the map bearing.
        val half = Math.toRadians(-45.0)
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sm.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR),
            floatArrayOf(0f, 0f, Math.sin(half).toFloat(), Math.cos(half).toFloat())).build())
        assertEquals(90f, main.deviceAzimuth, 0.01f)
        assertEquals(90f, main.map.bearing, 0.01f)
    }

    @Test
    fun anotherModuleShowsItsNearestObjects() {
        PortalServer().use { server ->
            System.setProperty("mejniki.streznik", server.url)
            // The objects differ only in x_3857. Longitude 13.7 is about x 1525077, so Bunker 1 is
            // about 77 m off and Bunker 2 about 923 m off. Bunker 3 is far.
            for ((name, x) in listOf("Bunker 1" to 1525000.0, "Bunker 2" to 1526000.0, "Bunker 3" to 1540000.0)) {
                server.add("vozlisca", JSONObject().put("fortifikacija", "alpski_zid").put("naziv", name).put("tip", "objekt")
                    .put("zdrm_id", name.replace("Bunker ", "AZ-")).put("x_3857", x).put("y_3857", 5810000.0))
            }
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            main.binding.compassTab.performClick()
            val lm = main.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 46.2; longitude = 13.7 })
            val modules = main.binding.sectorTabs
            (0 until modules.childCount).map { modules.getChildAt(it) as TextView }.first { it.text == "Alpski zid" }.performClick()
            until { main.binding.primaryText.text.startsWith("Najbližji") }
            assertEquals(listOf("Najbližji  AZ-1", "Bunker 1"), main.binding.primaryText.text.lines().take(2))
            assertEquals("AZ-2", main.binding.secondaryText.text.lines().first().substringAfter("  "))

            // Tapping the second object makes it the target ("Cilj").
            main.binding.secondaryText.performClick()
            until { main.binding.primaryText.text.startsWith("Cilj") }
            assertEquals("Cilj  Bunker 2", main.binding.primaryText.text.lines().first())
            // Back from the target returns to the map and drops the module's repository.
            main.onBackPressedDispatcher.onBackPressed()
            assertEquals(DataMode.KARTA, main.currentTab)
            assertEquals(null, main.repository)
        }
    }
}
