package si.pelravia.mejniki.ui

import android.os.Looper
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
class SyncTest {
    private lateinit var server: PortalServer
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        server = PortalServer()
        System.setProperty("mejniki.streznik", server.url)
        // AppDatabase keeps one instance per process; each test starts from its own file
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun stopServer() = server.close()

    private fun syncReport(main: MainActivity): String {
        val before = ShadowDialog.getLatestDialog()
        main.binding.syncButton.performClick()
        until { ShadowDialog.getLatestDialog() !== before }
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString()
    }

    @Test
    fun queuedEditsReachTheServerAndAFailedOneKeepsItsErrorUntilTheNextSync() {
        val stone = server.add("vozlisca", JSONObject().put("fortifikacija", "mejniki").put("naziv", "34").put("tip", "mejnik"))
        val bunker = server.add("vozlisca", JSONObject().put("fortifikacija", "alpski_zid").put("naziv", "Bunker 1").put("tip", "objekt"))
        val photo = File(app.filesDir, "vrata.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        File(photo.path + ".opis").writeText("Vrata")
        val dao = AppDatabase.get(app).pendingEditDao()
        runBlocking {
            dao.insert(PendingEdit(vozliscoId = stone.getInt("id"), naziv = "12/34", bodyJson = """{"ohranjenost":"ohranjen"}""", photoPath = null))
            dao.insert(PendingEdit(vozliscoId = bunker.getInt("id"), naziv = "Bunker 1", bodyJson = "{}", photoPath = null,
                photoPaths = "[\"${photo.path}\"]"))
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        assertEquals("Poslanih: 0\nV čakalni vrsti: 2\nZadnja napaka: Niste prijavljeni", syncReport(main))
        assertEquals(listOf("Niste prijavljeni", "Niste prijavljeni"), runBlocking { dao.vsi() }.map { it.zadnjaNapaka })

        server.loginAs("moderator")
        assertEquals("Poslanih: 2\nV čakalni vrsti: 0", syncReport(main))
        assertEquals("ohranjen", stone.getString("ohranjenost"))
        val uploaded = server.records("slike").single()
        assertEquals(listOf(bunker.getInt("id"), "Vrata"), listOf(uploaded.getInt("vozlisce_id"), uploaded.getString("podnapis")))
    }
}
