package si.pelravia.mejniki.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.storage.OfflineStore
import app.tasks.Analytics
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import si.pelravia.mejniki.R
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import photon.PhotonServer
import portal.PortalServer
import android.widget.LinearLayout
import java.time.Duration
import android.view.MotionEvent
import androidx.recyclerview.widget.ItemTouchHelper

/** The main screen's list (PODATKI): its jobs as the app runs them, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MainListTest : WithPortal() {

    /**
     * Nodes default to the "mejniki" module. With a parent given they get its id as stars_id.
     */
    private fun node(naziv: String, tip: String, parent: JSONObject? = null, fort: String = "mejniki"): JSONObject =
        server.add("vozlisca", JSONObject().put("fortifikacija", fort).put("naziv", naziv).put("tip", tip)
            .also { if (parent != null) it.put("stars_id", parent.getInt("id")) })

    private fun rows(main: MainActivity): List<String> {
        // Measure and layout create the view holders that findViewHolderForAdapterPosition needs.
        main.binding.recyclerView.measure(0, 0)
        main.binding.recyclerView.layout(0, 0, 1080, 1920)
        return main.adapter.items.map { it.name }
    }

    @Test
    fun theHierarchyIsWalkedDownAndBack() {
        val north = node("Sektor 1", "sektor")
        node("Sektor 2", "sektor")
        // Meja A and Meja B sit under Sektor 1, and milestone 12/34 under Meja A.
        val line = node("Meja A", "meja", north)
        node("12/34", "mejnik", line)
        node("Meja B", "meja", north)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.dataTab.performClick()
        until { main.adapter.items.size == 2 }
        assertEquals(listOf("Sektor 1", "Sektor 2"), rows(main))

        main.binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        until { main.adapter.items.firstOrNull()?.name == "Meja A" }
        assertEquals(listOf("Meja A", "Meja B"), rows(main))
        assertEquals("Sektor 1", main.binding.breadcrumb.text.toString())

        // Back goes up one level, not off the screen.
        main.onBackPressedDispatcher.onBackPressed()
        until { main.adapter.items.firstOrNull()?.name == "Sektor 1" }
        assertEquals(listOf("Sektor 1", "Sektor 2"), rows(main))
    }

    private fun dialogTitle(): String {
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()
    }

    @Test
    fun aMilestoneRowOpensOnTheMapAndAnObjectRowByItsCoordinates() {
        val sector = node("12", "sektor")
        node("34", "mejnik", sector)
        // This Bunker 1 has no coordinates. The alpski_zid record with the same zdrm_id has them.
        node("Bunker 1", "objekt", sector).put("zdrm_id", "AZ-1")
        node("Bunker 1", "objekt", fort = "alpski_zid").put("zdrm_id", "AZ-1").put("x_3857", 1525000.0).put("y_3857", 5810000.0)
        OfflineStore.writeFile(RuntimeEnvironment.getApplication(), "sloj/mejniki_v2.json", ("""{"type":"FeatureCollection","features":""" +
            """[{"type":"Feature","geometry":{"type":"Point","coordinates":[13.7,46.2]},"properties":{"s":"12","m":"34","t":"2"}}]}""").toByteArray())
        Analytics.cachedJson = null
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.dataTab.performClick()
        until { main.adapter.items.size == 2 }
        assertEquals(listOf("34", "Bunker 1"), rows(main))

        main.binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        until { ShadowDialog.getLatestDialog() != null }
        // The milestone dialog is titled by sector and mark from the offline layer.
        assertEquals("Mejnik 12/34", dialogTitle())
        main.binding.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.sektorMenu)!!.performClick()
        // x 1525000 in EPSG:3857 is 1525000 / 111319.49 ≈ 13.6993° of longitude.
        until { main.map.map.cameraPosition.target!!.longitude < 13.6999 }
        assertEquals(13.6993, main.map.map.cameraPosition.target!!.longitude, 1e-4)
    }

    @Test
    fun filtersModulesAndTheSortModeShapeTheList() {
        // A paid user allowed two modules, which become the two module chips below.
        server.loginAs("uporabnik", paid = true).put("dovoljeni_moduli", org.json.JSONArray(listOf("mejniki", "alpski_zid")))
        // The database is reset before the queued edit is inserted, so it is the only one.
        freshDatabase()
        val sector = node("Sektor 1", "sektor")
        // Awaiting approval: picked up by the pending filter.
        node("Sektor 2", "sektor").put("caka_odobritev", true)
        node("7", "mejnik", node("Meja A", "meja", sector))
        node("Bunker 1", "objekt", fort = "alpski_zid").put("zdrm_id", "AZ-1").put("x_3857", 1525000.0).put("y_3857", 5810000.0).put("tipologija_naziv", "Bunker")
        val app = RuntimeEnvironment.getApplication()
        kotlinx.coroutines.runBlocking { si.pelravia.mejniki.data.db.AppDatabase.get(app).pendingEditDao()
            .insert(si.pelravia.mejniki.data.db.PendingEdit(vozliscoId = sector.getInt("id"), naziv = "Sektor 1", bodyJson = "{}", photoPath = null)) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Analytics.prefs.edit().putString("dovoljeni_moduli", "mejniki,alpski_zid").commit()
        main.binding.dataTab.performClick()
        until { main.adapter.items.size == 2 }

        val sort = main.binding.sortChips
        (0 until sort.childCount).map { sort.getChildAt(it) as TextView }.first { it.text == "Ž–A" }.performClick()
        assertEquals(listOf("Sektor 2", "Sektor 1"), rows(main))
        // the queued edit of Sektor 1 makes it the user's own and waiting, and marks its row
        main.binding.filterMine.performClick()
        until { main.adapter.items.size == 1 }
        assertEquals(listOf("Sektor 1"), rows(main))
        // Sektor 2 awaits approval and Sektor 1 has a queued edit, so both are listed.
        main.binding.filterPending.performClick()
        until { main.adapter.items.size == 2 }
        assertEquals(listOf("Sektor 2", "Sektor 1"), rows(main))
        // Sektor 1's row shows the count of its queued edits.
        assertEquals("⟳ 1 čaka", main.binding.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.sektorPending)!!.text.toString())
        // The recent list is flat: milestone 7, two levels down, shows on its own.
        main.binding.filterRecent.performClick()
        until { main.adapter.items.firstOrNull()?.name == "7" }
        assertEquals(listOf("7"), rows(main))

        val modules = main.binding.categoryChips
        // The module chips are listed alphabetically by display name.
        assertEquals(listOf("Alpski zid", "Mejniki"), (0 until modules.childCount).map { (modules.getChildAt(it) as TextView).text.toString() })
        modules.getChildAt(0).performClick()
        until { main.adapter.items.firstOrNull()?.name == "Bunker 1" }
        // Choosing a chip switches the module the list reads from.
        assertEquals("alpski_zid", main.fortCode)
        // the row's sheet is of its module
        rows(main)
        main.binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        until { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.sheetStatus)?.text?.isNotEmpty() == true }
        assertEquals("Alpski zid · Bunker", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.sheetStatus)!!.text.toString())
    }

    @Test
    fun aModulesTopLevelShowsItsTextAndCover() {
        server.loginAs("uporabnik", paid = true)
        server.add("meta", JSONObject().put("fortifikacija", "alpski_zid").put("besedilo", "Zid ob meji. ".repeat(30)).put("naslovna_slika", "/slike/zid.jpg"))
        node("Bunker 1", "objekt", fort = "alpski_zid")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.dataTab.performClick()
        val modules = main.binding.categoryChips
        (0 until modules.childCount).map { modules.getChildAt(it) as TextView }.first { it.text == "Alpski zid" }.performClick()
        until { main.binding.header.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, main.binding.headerImage.visibility)
        // The 390-character text is cut to its first 250 characters plus the "more" link. Tapping
        // shows it all, trimmed, with the "less" link.
        assertEquals("Zid ob meji. ".repeat(30).take(250) + "... prikaži več", main.binding.headerText.text.toString())
        main.binding.headerText.performClick()
        assertEquals("Zid ob meji. ".repeat(30).trim() + " prikaži manj", main.binding.headerText.text.toString())
    }

    @Test
    fun aPlaceSearchListsThePlaceAndMovesTheMapThere() {
        PhotonServer().use { photon ->
            System.setProperty("mejniki.photon", photon.url)
            // Krn is a second entry, so one row shows that only the match is listed.
            photon.add("Kobarid", "Kobarid", "Slovenija", "village", 13.58, 46.25)
            photon.add("Krn", "", "Slovenija", "peak", 13.66, 46.27)
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            main.binding.searchButton.performClick()
            main.binding.searchInput.setText("kob")
            val results = main.binding.searchResults
            // Results arrive from a network call. The looper is advanced in 100 ms steps for at
            // most 10 s of real time.
            val end = System.currentTimeMillis() + 10_000
            while (results.childCount == 0 && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val row = results.getChildAt(0) as LinearLayout
            assertEquals(listOf("Kobarid", "village · Slovenija"), (0 until row.childCount).map { (row.getChildAt(it) as TextView).text.toString() })
            assertEquals(1, results.childCount)

            row.performClick()
            // Choosing a place centres the map on it at zoom 13 and closes the search panel.
            assertEquals(46.25, main.map.map.cameraPosition.target!!.latitude, 1e-9)
            assertEquals(13.0, main.map.map.cameraPosition.zoom, 1e-9)
            assertEquals(View.GONE, main.binding.searchPanel.visibility)
        }
    }

    @Test
    fun anEditorDragsARowAndTheNewOrderIsSaved() {
        val first = node("Sektor 1", "sektor")
        val second = node("Sektor 2", "sektor")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.dataTab.performClick()
        until { main.adapter.items.size == 2 }
        rows(main)
        // The drag helper is the list's first decoration. Its callback is read from its private
        // mCallback field.
        val helper = main.binding.recyclerView.getItemDecorationAt(0)
        val callback = helper.javaClass.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        val (top, bottom) = (0..1).map { main.binding.recyclerView.findViewHolderForAdapterPosition(it)!! }

        // Without the moderator role a move is refused.
        assertEquals(false, callback.onMove(main.binding.recyclerView, top, bottom))
        server.loginAs("moderator")
        callback.onMove(main.binding.recyclerView, top, bottom)
        // clearView ends the drag; the new order is sent from there.
        callback.clearView(main.binding.recyclerView, top)
        assertEquals(listOf("Sektor 2", "Sektor 1"), main.adapter.items.map { it.name })
        // The server gets the new positions: Sektor 1 is second and Sektor 2 first.
        until { first.optInt("vrstni_red") == 2 }
        assertEquals(1, second.optInt("vrstni_red"))
    }

    @Test
    fun theArrowsAndSwipesOpenTheNeighbouringGroup() {
        val sector = node("Sektor 1", "sektor")
        node("Meja A", "meja", sector)
        node("Meja B", "meja", sector)
        node("7", "mejnik", node("Sektor 2", "sektor"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.dataTab.performClick()
        until { main.adapter.items.size == 2 }
        val modules = main.binding.categoryChips
        (0 until modules.childCount).map { modules.getChildAt(it) as TextView }.first { it.text == "Mejniki" }.performClick()
        until { main.adapter.items.size == 2 && !main.binding.progress.isShown }
        rows(main)
        main.binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        until { main.adapter.items.firstOrNull()?.name == "Meja A" }

        // The third child of the navigation bar moves on to the next group, from Sektor 1 to
        // Sektor 2.
        main.binding.navContainer.getChildAt(2).performClick()
        until { main.adapter.items.firstOrNull()?.name == "7" }
        assertEquals("Sektor 2", main.binding.breadcrumb.text.toString())

        // Swipes between neighbouring groups only work with this setting on.
        main.getSharedPreferences("nastavitve", 0).edit().putBoolean("poteze_sosed", true).commit()
        // A swipe right from x 100 to 900 goes back to the previous group.
        val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, 300f, 0)
        main.dispatchTouchEvent(down)
        main.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 500f, 300f, 0))
        main.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 900f, 300f, 0))
        until { main.adapter.items.firstOrNull()?.name == "Meja A" }
        assertEquals("Sektor 1", main.binding.breadcrumb.text.toString())
    }

    @Test
    fun withoutAConnectionTheStoredListIsShown() {
        // Nothing listens on port 1, so every request fails at once.
        System.setProperty("mejniki.streznik", "http://127.0.0.1:1")
        // The stored root list that is shown when the server can't be reached.
        OfflineStore.writeFile(RuntimeEnvironment.getApplication(), "otroci/koren.json",
            """[{"id":4,"naziv":"Sektor 9","tip":"sektor","stevilo_otrok":3}]""".toByteArray())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.dataTab.performClick()
        until { main.adapter.items.isNotEmpty() }
        assertEquals(listOf("Sektor 9"), rows(main))
        assertEquals("Brez povezave - prikazani offline podatki", ShadowToast.getTextOfLatestToast())
    }
}
