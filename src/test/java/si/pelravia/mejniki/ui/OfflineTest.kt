package si.pelravia.mejniki.ui

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.storage.OfflineStore
import app.tasks.Analytics
import android.content.Intent
import android.webkit.WebView
import org.robolectric.RuntimeEnvironment
import java.net.URL
import org.json.JSONObject
import org.robolectric.shadows.ShadowToast
import java.io.File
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

    /** The view of the latest dialog whose text is [text] or starts with it and a new line. */
    private fun dialogView(text: String): View? = views(ShadowDialog.getLatestDialog().window!!.decorView)
        .firstOrNull { (it as? TextView)?.text?.toString()?.let { t -> t == text || t.startsWith(text + "\n") } == true }

    /** The main screen with an area drawn around Bovec with the map at [zoom], and the area's download dialog. */
    private fun areaDialog(zoom: Double, main: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()): Pair<MainActivity, AlertDialog> {
        // Camera moves and area drawing only work once the map has a style, so this waits for one.
        until { main.map.style != null }
        // The zoom sets how much ground the fixed drag below covers, and with it the tile count
        // the download dialog reports.
        main.map.map.performCameraGesture(CameraUpdateFactory.newLatLngZoom(LatLng(46.3, 13.7), zoom))
        main.binding.areaButtonStart.performClick()
        val region = main.binding.regionView
        // Gives the region view a known 1000 × 1000 size so the touch coordinates below land at
        // fixed points of it.
        region.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        region.layout(0, 0, 1000, 1000)
        // Drags from (400, 400) to (600, 600): a square over the middle fifth of the view on each
        // axis, around the map's centre.
        region.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400f, 400f, 0))
        region.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 600f, 600f, 0))
        region.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 600f, 600f, 0))
        main.binding.areaButton.performClick()
        // Runs the posted work so the download dialog is showing before it is fetched as the
        // latest dialog.
        shadowOf(Looper.getMainLooper()).idle()
        return main to ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun anAreaForTwoBaseMapsIsDownloadedListedAndDeleted() {
        val (main, dialog) = areaDialog(13.0)
        (views(dialog.window!!.decorView).first { it is TextView && it.text.toString() == "Ime območja" || (it as? android.widget.EditText)?.hint == "Ime območja" } as TextView).text = "Bovec"
        (dialogView("OpenTopoMap") as CheckBox).isChecked = true
        // With OpenTopoMap ticked as well, both base maps are fetched. At zoom 13 the area is 40
        // tiles per map, so the progress ends at 80 / 80.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        until { dialogView("80 / 80") != null }

        main.binding.offlineListButton.performClick()
        // A list entry reads the area's name, a new line, then its base maps joined by ", ".
        until { dialogView("Bovec\nOpenStreetMap, OpenTopoMap") != null }
        dialogView("Izbriši")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Deletion asks for confirmation first. The title quotes the area's name.
        assertEquals("Izbrišem »Bovec«?", (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        main.binding.offlineListButton.performClick()
        until { dialogView("Ni prenesenih območij. Uporabi gumb za prenos na karti.") != null }
        // After deletion the area is gone and the empty-list hint shows instead.
        assertEquals(null, dialogView("Bovec\nOpenStreetMap, OpenTopoMap"))
        assertEquals(true, dialogView("Ni prenesenih območij. Uporabi gumb za prenos na karti.") != null)
    }

    @Test
    fun aDownloadInProgressIsCancelledAndNothingIsKept() {
        val (main, dialog) = areaDialog(13.0)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val progress = ShadowDialog.getLatestDialog() as AlertDialog
        // Runs one task at a time, for at most 50, until "0 / 40" appears. Running idle() instead
        // would finish the download before it could be cancelled.
        repeat(50) { if (views(progress.window!!.decorView).none { (it as? TextView)?.text?.toString() == "0 / 40" }) shadowOf(Looper.getMainLooper()).runOneTask() }
        assertEquals(true, progress.isShowing)
        progress.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Cancelling closes the progress dialog, and the list check below shows the partial area
        // was not kept.
        assertEquals(false, progress.isShowing)
        assertEquals("Prenos preklican.", ShadowToast.getTextOfLatestToast())
        main.binding.offlineListButton.performClick()
        until { dialogView("Ni prenesenih območij. Uporabi gumb za prenos na karti.") != null }
    }

    @Test
    fun theMapZoomsToADownloadedArea() {
        val (main, dialog) = areaDialog(13.0)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until { ShadowToast.getTextOfLatestToast()?.endsWith("je preneseno.") == true }
        // Moves far from the area first, so the check below only passes if "◎" moved the camera
        // back.
        main.map.map.performCameraGesture(CameraUpdateFactory.newLatLngZoom(LatLng(40.0, 10.0), 5.0))
        main.binding.offlineListButton.performClick()
        // "◎" is an area's button for zooming to it.
        until { dialogView("◎") != null }
        dialogView("◎")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val camera = main.map.map.cameraPosition
        // Allows 0.1 degrees, since the camera fits the drawn area rather than the exact point.
        assertEquals(46.3, camera.target!!.latitude, 0.1)
        assertEquals(13.7, camera.target!!.longitude, 0.1)
        assertEquals(true, camera.zoom > 10)
    }

    @Test
    fun anAreaTooLargeIsRefused() {
        // At zoom 6 the same drag covers far more ground than at 13.
        val (main, dialog) = areaDialog(6.0)
        // Progress 8 on the dialog's only seek bar makes this area too large, and the size line
        // warns "Preveliko: " before anything is sent.
        views(dialog.window!!.decorView).filterIsInstance<SeekBar>().single().progress = 8
        assertEquals(true, views(dialog.window!!.decorView).any { (it as? TextView)?.text?.startsWith("Preveliko: ") == true })
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals("Izberi vsaj eno podlago in ustrezno velikost.", ShadowToast.getTextOfLatestToast())
        // A refused area leaves the dialog open and keeps nothing.
        assertEquals(true, dialog.isShowing)
        main.binding.offlineListButton.performClick()
        until { dialogView("Ni prenesenih območij. Uporabi gumb za prenos na karti.") != null }
    }

    @Test
    fun anAreaPastTheTileLimitOfAllAreasFailsAndIsNotKept() {
        // The same area twice: each one passes on its own, but together they exceed the tile limit
        // of all areas, 2000000.
        var (main, dialog) = areaDialog(6.5)
        for (round in 1..2) {
            views(dialog.window!!.decorView).filterIsInstance<SeekBar>().single().progress = 8
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // Each round ends with exactly one toast, so the toast count equals the round number.
            until { ShadowToast.shownToastCount() == round }
            // Draws and opens the next area on the same main screen, so the first area stays
            // stored.
            dialog = areaDialog(6.5, main).second
        }
        assertEquals("Prenos ni uspel: Presežna omejitev ploščic (2000000)", ShadowToast.getTextOfLatestToast())
        main.binding.offlineListButton.performClick()
        until { dialogView("◎") != null }
        // Only the first area is kept; the failed one leaves no entry.
        assertEquals(1, views(ShadowDialog.getLatestDialog().window!!.decorView).count { (it as? TextView)?.text == "◎" })
    }

    @Test
    fun selectedSectorsAreDownloadedMarkedOfflineAndDeletedWithAll() {
        server.loginAs("uporabnik")
        // Sectors 12 and 13, and milestone 34 under sector 12. Sheet 5 below covers only sector
        // 12.
        val sector = server.add("vozlisca", JSONObject().put("fortifikacija", "mejniki").put("naziv", "12").put("tip", "sektor"))
        server.add("vozlisca", JSONObject().put("fortifikacija", "mejniki").put("naziv", "13").put("tip", "sektor"))
        server.add("vozlisca", JSONObject().put("fortifikacija", "mejniki").put("naziv", "34").put("tip", "mejnik").put("stars_id", sector.getInt("id")))
        sheet5()
        val screen = Robolectric.buildActivity(PrenosOfflineActivity::class.java).setup().get()
        val list = screen.binding.itemContainer as ViewGroup
        fun box(name: String) = views(list).filterIsInstance<CheckBox>().firstOrNull { it.text.startsWith(name) }
        until { box("12") != null }
        (screen.binding.secondButton as View).performClick()
        // With nothing ticked the download refuses at once, with a toast.
        assertEquals("Izberi vsaj eno postavko", ShadowToast.getTextOfLatestToast())

        box("12")!!.isChecked = true
        (screen.binding.secondButton as View).performClick()
        until { box("12")?.text?.endsWith("✓ na voljo offline") == true }
        assertEquals(false, box("13")!!.text.endsWith("✓ na voljo offline"))
        // Downloading sector 12 stores its children under otroci/<id>.json and its sheet's DZI
        // file and tile under karte/.
        assertEquals(listOf(true, "<Image/>", listOf<Byte>(9, 8, 7)), listOf(File(OfflineStore.dir(screen), "otroci/${sector.getInt("id")}.json").exists(),
            File(OfflineStore.dir(screen), "karte/5.dzi").readText(), File(OfflineStore.dir(screen), "karte/5_files/0/0_0.jpg").readBytes().toList()))

        (screen.binding.firstButton as View).performClick()
        // This confirmation is a platform android.app.AlertDialog, not the AppCompat one the other
        // dialogs are cast to.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        until { box("12")?.text?.endsWith("✓ na voljo offline") == false }
        // Deleting everything also removes the sector's stored children.
        assertEquals(false, File(OfflineStore.dir(screen), "otroci/${sector.getInt("id")}.json").exists())
    }

    /** Sheet 5 of sector 12 (milestones 1 to 40) on the server, one tile on its level 0. */
    private fun sheet5() = server.addSheet(JSONObject().put("list", 5).put("naslov", "List 5 Bovec").put("sektorji", org.json.JSONArray().put("12"))
        .put("prvi", "1").put("zadnji", "40"), mapOf("5.dzi" to "<Image/>".toByteArray(), "5_files/0/0_0.jpg" to byteArrayOf(9, 8, 7)))

    @Test
    fun theEditScreenOpensTheMilestonesOriginalSheet() {
        sheet5()
        val stone = server.add("vozlisca", JSONObject().put("fortifikacija", "mejniki").put("naziv", "34").put("tip", "mejnik"))
        // Milestone 34 with "kruh" 12 falls in sheet 5: sector 12, milestones 1 to 40.
        val edit = Robolectric.buildActivity(EditActivity::class.java, Intent(RuntimeEnvironment.getApplication(), EditActivity::class.java)
            .putExtra("id", stone.getInt("id")).putExtra("naziv", "34").putExtra("tip", "mejnik").putExtra("kruh", "12")).setup().get()
        edit.b.sheetButton.performClick()
        // The sheet is looked up in the background, so this waits for the started activity.
        until { shadowOf(edit).peekNextStartedActivity() != null }
        assertEquals(listOf(5, "List 5 Bovec"), shadowOf(edit).nextStartedActivity.let { listOf(it.getIntExtra("list", 0), it.getStringExtra("naslov")) })
    }

    @Test
    fun aDownloadedSheetOpensThroughTheLocalServerAndAMissingOneIsRefusedOffline() {
        val app = RuntimeEnvironment.getApplication()
        Analytics.init(app, true)
        OfflineStore.writeFile(app, "karte/5.dzi", "<Image TileSize=\"256\"/>".toByteArray())
        OfflineStore.writeFile(app, "karte/5_files/0/0_0.jpg", byteArrayOf(9, 8, 7))
        val sheet = Robolectric.buildActivity(OriginalnaKartaActivity::class.java,
            Intent(app, OriginalnaKartaActivity::class.java).putExtra("list", 5).putExtra("naslov", "List 5 Bovec")).setup().get()
        // The sheet page is HTML loaded into the screen's WebView, and its tileSources point at
        // the local server.
        val html = shadowOf(sheet.window.decorView.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView).lastLoadDataWithBaseURL.data
        val dzi = Regex("tileSources: '([^']+)'").find(html)!!.groupValues[1]
        assertEquals("<Image TileSize=\"256\"/>", URL(dzi).readText())
        // A tile URL is the DZI URL with "5.dzi" replaced by "5_files/0/0_0.jpg".
        assertEquals(listOf<Byte>(9, 8, 7), URL(dzi.replace("5.dzi", "5_files/0/0_0.jpg")).readBytes().toList())
        // refused with their status: another token, an empty segment
        fun status(url: URL) = (url.openConnection() as java.net.HttpURLConnection).responseCode
        // Resolving "/drugi/5.dzi" against the DZI URL replaces its whole path, token included,
        // and is refused with 403. An empty segment gets 400.
        assertEquals(listOf(403, 400), listOf(status(URL(URL(dzi), "/drugi/5.dzi")), status(URL(dzi.replace("/5.dzi", "//5.dzi")))))
        sheet.finish()

        // offlineMode is shared state, so it is reset in finally to keep it from leaking into
        // other tests.
        Analytics.offlineMode = true
        try {
            val missing = Robolectric.buildActivity(OriginalnaKartaActivity::class.java,
                Intent(app, OriginalnaKartaActivity::class.java).putExtra("list", 6).putExtra("naslov", "List 6")).setup().get()
            // Sheet 6 was never stored. Offline, the screen closes at once with a toast.
            assertEquals(true, missing.isFinishing)
            assertEquals("Ta karta ni prenesena — v načinu brez povezave ni na voljo.", ShadowToast.getTextOfLatestToast())
        } finally {
            Analytics.offlineMode = false
        }
    }
}
