package si.pelravia.mejniki.ui

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.fort.MilestoneSync
import app.storage.OfflineStore
import app.tasks.Analytics
import org.maplibre.android.style.sources.GeoJsonSource
import org.robolectric.shadows.ShadowNetworkCapabilities
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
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
import portal.PortalServer
import si.pelravia.mejniki.data.db.AppDatabase
import si.pelravia.mejniki.data.db.PendingEdit
import java.io.File

/** The Sync button: the queue of pending edits sent to the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SyncTest : WithPortal() {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun aFreshDatabase() {
        // The database instance is kept per process. A fresh one keeps edits queued by other tests
        // out of the counts.
        freshDatabase()
    }

    private fun syncReport(main: MainActivity): String {
        val before = ShadowDialog.getLatestDialog()
        main.binding.syncButton.performClick()
        // Compared by identity, because the earlier report could read the same. Before the first
        // Sync it is null.
        until { ShadowDialog.getLatestDialog() !== before }
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString()
    }

    @Test
    fun queuedEditsReachTheServerAndAFailedOneKeepsItsErrorUntilTheNextSync() {
        val stone = server.add("vozlisca", JSONObject().put("fortifikacija", "mejniki").put("naziv", "34").put("tip", "mejnik"))
        val bunker = server.add("vozlisca", JSONObject().put("fortifikacija", "alpski_zid").put("naziv", "Bunker 1").put("tip", "objekt"))
        val photo = File(app.filesDir, "vrata.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // A .opis file beside a photo holds its caption, which the upload sends as podnapis.
        File(photo.path + ".opis").writeText("Vrata")
        val dao = AppDatabase.get(app).pendingEditDao()
        runBlocking {
            dao.insert(PendingEdit(vozliscoId = stone.getInt("id"), naziv = "12/34", bodyJson = """{"ohranjenost":"ohranjen"}""", photoPath = null))
            dao.insert(PendingEdit(vozliscoId = bunker.getInt("id"), naziv = "Bunker 1", bodyJson = "{}", photoPath = null,
                photoPaths = "[\"${photo.path}\"]"))
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // Not logged in: nothing is sent, both edits stay queued, and each keeps the error.
        assertEquals("Poslanih: 0\nV čakalni vrsti: 2\nZadnja napaka: Niste prijavljeni", syncReport(main))
        assertEquals(listOf("Niste prijavljeni", "Niste prijavljeni"), runBlocking { dao.vsi() }.map { it.zadnjaNapaka })

        server.loginAs("moderator")
        assertEquals("Poslanih: 2\nV čakalni vrsti: 0", syncReport(main))
        assertEquals("ohranjen", stone.getString("ohranjenost"))
        val uploaded = server.records("slike").single()
        assertEquals(listOf(bunker.getInt("id"), "Vrata"), listOf(uploaded.getInt("vozlisce_id"), uploaded.getString("podnapis")))
    }

    @Test
    fun aQueuedVideoWaitsForWifiAndGoesWhenItComesBack() {
        server.loginAs("uporabnik")
        val bunker = server.add("vozlisca", JSONObject().put("fortifikacija", "alpski_zid").put("naziv", "Bunker 1").put("tip", "objekt"))
        val video = File(app.filesDir, "obhod.mp4").apply { writeBytes(byteArrayOf(7, 7, 7)) }
        val dao = AppDatabase.get(app).pendingEditDao()
        runBlocking { dao.insert(PendingEdit(vozliscoId = bunker.getInt("id"), naziv = "Bunker 1", bodyJson = "{}", photoPath = null, videoPath = video.path)) }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        // Sets the active network's transport and tells the registered callbacks, as the system
        // does when a network comes up.
        fun networkOf(transport: Int) {
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(transport) })
            shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        }

        networkOf(NetworkCapabilities.TRANSPORT_CELLULAR)
        // the activity log (dnevnik) says when a Sync has finished
        until { File(app.filesDir, "dnevnik.jsonl").takeIf { it.exists() }?.readText()?.contains("video čaka na Wi-Fi") == true }
        assertEquals(1, runBlocking { dao.steviloVideov() })
        networkOf(NetworkCapabilities.TRANSPORT_WIFI)
        // The upload runs in the background after the Wi-Fi callback, so this polls.
        until { runBlocking { dao.stevilo() } == 0 }
        assertEquals("obhod.mp4", server.records("video-3d").single().getString("ime_datoteke"))
    }

    @Test
    fun milestoneStatesAreKeptAndReadBackAtTheNextStartWithoutTheServer() {
        val sector = server.add("vozlisca", JSONObject().put("fortifikacija", "mejniki").put("naziv", "12").put("tip", "sektor"))
        server.add("vozlisca", JSONObject().put("fortifikacija", "mejniki").put("stars_id", sector.getInt("id"))
            .put("naziv", "34").put("tip", "mejnik").put("ohranjenost", "odstranjen"))
        // One milestone, sector 12 and milestone 34, matching the two server records just added.
        OfflineStore.writeFile(app, "sloj/mejniki_v2.json", ("""{"type":"FeatureCollection","features":[{"type":"Feature",""" +
            """"geometry":{"type":"Point","coordinates":[13.7,46.2]},"properties":{"s":"12","m":"34","t":"2"}}]}""").toByteArray())
        // Cleared so the layer is read from the file just written.
        Analytics.cachedJson = null
        fun state(main: MainActivity) =
            main.map.style?.getSourceAs<GeoJsonSource>("mejniki")?.querySourceFeatures(null)?.firstOrNull()?.getStringProperty("o")
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The server's ohranjenost "odstranjen" shows on the map as o = "rdeca".
        until { state(first) == "rdeca" }

        // Without the server and with the in-memory cache emptied, the state can only come from
        // what the first start stored.
        server.close()
        MilestoneSync.cache = emptyMap() // a new process
        val next = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        until { state(next) == "rdeca" }
        // until gives up silently after 10 s, so this assert is what fails.
        assertEquals("rdeca", state(next))
    }

    @Test
    fun aModeratorSeesHowManyProposalsWait() {
        // Three proposals wait and one is confirmed. The badge counts only the three.
        repeat(3) { server.add("predlogi", JSONObject().put("status", "caka")) }
        server.add("predlogi", JSONObject().put("status", "potrjen"))
        server.loginAs("moderator")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        until { main.binding.badgeCount.text == "3" }
        assertEquals("3", main.binding.badgeCount.text.toString())
    }
}
