package si.pelravia.mejniki.ui

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.shadows.ShadowToast
import androidx.appcompat.app.AlertDialog
import app.fort.api.FortApi
import app.tasks.Analytics
import app.storage.OfflineStore
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.style.sources.GeoJsonSource
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import portal.PortalServer

/** The sheets that open from the map: a milestone's and an object's, with their comments, visits, tags and blocks. */
@RunWith(RobolectricTestRunner::class)
class SheetsTest : WithPortal() {
    private lateinit var bunker: JSONObject

    @Before
    fun aBunker() {
        // A fresh bunker per test. Its id links the comments, sectors, visits and blocks below to
        // it.
        bunker = server.add("vozlisca", JSONObject().put("fortifikacija", "alpski_zid").put("naziv", "Bunker 1").put("tip", "objekt"))
    }

    /** The bunker's sheet, opened by a tap on it on the map. */
    private fun openBunkerSheet(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Map sources exist only once the style has loaded.
        until { main.map.style != null }
        // GeoJSON lists longitude first, so [13.8, 46.3] is the same point as the tap at
        // LatLng(46.3, 13.8).
        main.map.style!!.getSourceAs<GeoJsonSource>("objekti-az")!!.setGeoJson("""{"type":"FeatureCollection","features":""" +
            """[{"type":"Feature","geometry":{"type":"Point","coordinates":[13.8,46.3]},"properties":{"id":${bunker.getInt("id")},"naziv":"Bunker 1","fort":"alpski_zid"}}]}""")
        main.map.map.performClick(LatLng(46.3, 13.8))
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /**
     * Depth-first, the first view whose text or content description equals `text` exactly.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text || view.contentDescription == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun click(text: String) {
        // Sheet content may load after the dialog opens, so the view is waited for, then looked up
        // again to click it.
        until { find(ShadowDialog.getLatestDialog().window!!.decorView, text) != null }
        find(ShadowDialog.getLatestDialog().window!!.decorView, text)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun confirm() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

    @Test
    fun aCommentIsListedAndItsOwnerDeletesIt() {
        val owner = server.loginAs("uporabnik")
        server.add("komentarji", JSONObject().put("vozlisce_id", bunker.getInt("id")).put("besedilo", "Lep bunker")
            .put("user_id", owner.getInt("id")).put("ime", "Ana Novak").put("ustvarjeno", "2026-05-01T10:00:00"))
        openBunkerSheet()
        click("Obiski in komentarji")
        click("Lep bunker")
        click("✕")
        confirm()
        // The owner's ✕ and the confirmation remove the record on the server, not just from the
        // list.
        until { server.records("komentarji").isEmpty() }
        assertEquals(emptyList<JSONObject>(), server.records("komentarji"))
    }

    @Test
    fun aTagIsToggledAndSaved() {
        server.loginAs("uporabnik")
        openBunkerSheet()
        click("⭐ Priljubljeno")
        val id = bunker.getInt("id")
        until { FortApi.instance.fetchTags(listOf(id))[id] == setOf("priljubljeno") }
        assertEquals(setOf("priljubljeno"), FortApi.instance.fetchTags(listOf(id))[id])
    }

    @Test
    fun anEditorSeesTheObjectsFireSectorsAndRemovesOne() {
        server.loginAs("moderator", paid = true)
        // A sector at azimuth 90 shows as "↗ 90°". No object azimuth is set, so the sheet shows
        // "ni določen" with a "Nastavi" action.
        server.add("sektorji-ognja", JSONObject().put("vozlisce_id", bunker.getInt("id")).put("azimut", 90))
        server.add("strelne-line", JSONObject().put("vozlisce_id", bunker.getInt("id")).put("kot", 30)) // to the object's axis
        openBunkerSheet()
        click("Azimut objekta: ni določen")
        assertEquals(true, find(ShadowDialog.getLatestDialog().window!!.decorView, "Nastavi") != null)
        click("↗ 90°")
        click("Odstrani")
        confirm()
        until { server.records("sektorji-ognja").isEmpty() }
        assertEquals(emptyList<JSONObject>(), server.records("sektorji-ognja"))
    }

    @Test
    fun aBoundaryMarkerIsAddedByItsZdrmIdAndAMalformedOneIsRefused() {
        server.loginAs("uporabnik", paid = true)
        val sector = server.add("vozlisca", JSONObject().put("fortifikacija", "mejniki").put("naziv", "12").put("tip", "sektor"))
        server.add("vozlisca", JSONObject().put("fortifikacija", "mejniki").put("naziv", "13").put("tip", "sektor"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.dataTab.performClick()
        until { main.adapter.items.size == 2 }
        main.itemCache.addLast(app.fort.api.Node(sector.getInt("id"), "12", "sektor", 0, "", "", "", "", false, 0))
        main.binding.addMilestoneButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("ZDRM ID mora biti oblike MEJ-<sektor>-<številka>", ShadowToast.getTextOfLatestToast())

        main.binding.addMilestoneButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (find(ShadowDialog.getLatestDialog().window!!.decorView, "MEJ-12-") as EditText).setText("MEJ-12-XI")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until { server.records("vozlisca").any { it.optString("zdrm_id") == "MEJ-12-XI" } }
        val added = server.records("vozlisca").single { it.optString("zdrm_id") == "MEJ-12-XI" }
        // The milestone's name is the part after "MEJ-12-". Its parent (`stars_id`) is the sector
        // named 12.
        assertEquals(listOf("XI", "mejnik", sector.getInt("id")), listOf(added.getString("naziv"), added.getString("tip"), added.getInt("stars_id")))
    }

    @Test
    fun aLinkToANodeOpensItsSheet() {
        bunker.put("tipologija_naziv", "Bunker").put("danasnje_stanje", "ohranjena").put("kratek_opis", "Strelni bunker ob cesti.")
        // The link carries fort, type, id and position. Opening the app with it shows that node's
        // sheet without a tap.
        val link = Uri.parse("https://portal.example/karta?fort=alpski_zid&tip=objekt&id=${bunker.getInt("id")}&lat=46.3&lon=13.8")
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup()
        until { ShadowDialog.getLatestDialog() != null }
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        until { find(sheet, "Strelni bunker ob cesti.") != null }
        assertEquals("Bunker 1", ShadowDialog.getLatestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // The status line joins the fort's display name and the node's typology name with " · ".
        assertEquals("Alpski zid · Bunker", ShadowDialog.getLatestDialog().findViewById<TextView>(si.pelravia.mejniki.R.id.sheetStatus)!!.text.toString())
    }

    /** Milestone 12/34 on the map and its sheet, opened by a tap on it. */
    private fun openMilestoneSheet(): Pair<MainActivity, JSONObject> {
        val sector = server.add("vozlisca", JSONObject().put("fortifikacija", "mejniki").put("naziv", "12").put("tip", "sektor"))
        // The milestone sits under a line "A", which sits under sector "12", each by `stars_id`.
        // This gives the label 12/34.
        val line = server.add("vozlisca", JSONObject().put("fortifikacija", "mejniki").put("naziv", "A").put("tip", "meja").put("stars_id", sector.getInt("id")))
        val stone = server.add("vozlisca", JSONObject().put("fortifikacija", "mejniki").put("stars_id", line.getInt("id")).put("naziv", "34")
            .put("tip", "mejnik").put("zdrm_id", "MEJ-12-34").put("ohranjenost", "dobro_ohranjen").put("opis_mejnikov_shs", "Kamen z letnico 1924."))
        val app = RuntimeEnvironment.getApplication()
        // The offline layer holds only s, m, t and meja per feature. The stone's other data comes
        // from the server.
        OfflineStore.writeFile(app, "sloj/mejniki_v2.json", ("""{"type":"FeatureCollection","features":[{"type":"Feature",""" +
            """"geometry":{"type":"Point","coordinates":[13.7,46.2]},"properties":{"s":"12","m":"34","t":"2","meja":"A"}}]}""").toByteArray())
        Analytics.cachedJson = null
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The file has no "o" property, so "zelena" appearing shows the layer was built with the
        // server's record of the stone as well.
        until { main.map.style?.getSourceAs<GeoJsonSource>("mejniki")?.querySourceFeatures(null)?.firstOrNull()?.getStringProperty("o") == "zelena" }
        main.map.map.performClick(LatLng(46.2, 13.7))
        click("Kamen z letnico 1924.")
        return main to stone
    }

    @Test
    fun aMilestoneSheetShowsItsDescriptionAndEditOpensTheEditor() {
        val app = RuntimeEnvironment.getApplication()
        val stone = openMilestoneSheet().second
        click("Uredi")
        until { shadowOf(app).peekNextStartedActivity() != null }
        val edit = shadowOf(app).nextStartedActivity
        assertEquals(EditActivity::class.java.name, edit.component!!.className)
        assertEquals(listOf(stone.getInt("id"), "34", "mejnik"), listOf(edit.getIntExtra("id", 0), edit.getStringExtra("naziv"), edit.getStringExtra("tip")))
    }

    @Test
    fun aVisitIsReportedWithItsDateCommentAndPhoto() {
        server.loginAs("uporabnik")
        val main = openBunkerSheet()
        click("Obiski in komentarji")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        findHint(dialog.window!!.decorView).setText("Vrata zaprta.")
        click("Obiskal sem (obisk na datum)")
        click("+ Fotografije (max 3)")
        val picked = Uri.parse("content://slike/vrata.jpg")
        shadowOf(main.contentResolver).registerInputStream(picked, java.io.ByteArrayInputStream(byteArrayOf(1, 2, 3)))
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK, Intent().setData(picked))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until { server.records("obiski").isNotEmpty() }
        val visit = server.records("obiski").single()
        // The visit is dated today, carries the typed comment and the bunker's id, and lists one
        // uploaded photo.
        assertEquals(listOf(java.time.LocalDate.now().toString(), "Vrata zaprta.", bunker.getInt("id"), 1),
            listOf(visit.getString("datum"), visit.getString("komentar"), visit.getInt("vozlisce_id"), visit.getJSONArray("slike").length()))
        // the visit's photo is listed under the form and opens in the viewer
        fun photo() = views(dialog.window!!.decorView).firstOrNull { it is android.widget.ImageView && it.hasOnClickListeners() }
        until { photo() != null }
        photo()!!.performClick()
        // The viewer gets the photo's server name as an absolute URL under /slike/.
        assertEquals(listOf(FortApi.absoluteUrl("/slike/" + visit.getJSONArray("slike").getString(0))),
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getStringArrayListExtra(SlikaActivity.EXTRA_ITEMS))
    }

    private fun findHint(view: View): EditText = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOf { runCatching { findHint(view.getChildAt(it)) }.getOrNull() }
        else -> throw NoSuchElementException()
    }

    @Test
    fun anEditorAddsABlockAtTheObject() {
        server.loginAs("moderator", paid = true)
        openBunkerSheet()
        click("Dodaj blok")
        findHint(ShadowDialog.getLatestDialog().window!!.decorView).setText("vhod")
        confirm()
        until { server.records("bloki").isNotEmpty() }
        val block = server.records("bloki").single()
        assertEquals(listOf("vhod", bunker.getInt("id")), listOf(block.getString("vrsta"), block.getInt("vozlisce_id")))
        // Web Mercator metres of the tapped point: x = 6378137 × 13.8° in radians ≈ 1536209.
        assertEquals(1536209.0, block.getDouble("x_3857"), 1.0) // 13.8° E
        assertEquals(5828555.5, block.getDouble("y_3857"), 1.0) // 46.3° N
    }

    @Test
    fun aFireSectorIsMovedOnTheDialTo90AndKeptByTheServer() {
        server.loginAs("moderator", paid = true)
        // A known position for the bunker, so the dial's sector has a place on the map.
        bunker.put("x_3857", 1525000.0).put("y_3857", 5810000.0)
        server.add("sektorji-ognja", JSONObject().put("vozlisce_id", bunker.getInt("id")).put("azimut", 45))
        val main = openBunkerSheet()
        click("Uredi")
        until { findDial(main.binding.root) != null }
        val dial = findDial(main.binding.root)!!
        // The dial is measured and laid out by hand to 400×400, which puts its centre at (200,
        // 200).
        dial.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        dial.layout(0, 0, 400, 400)
        // (390, 200) lies straight right of the centre, the east of the dial, which is expected to
        // read as azimuth 90 (it was 45).
        dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 390f, 200f, 0))
        dial.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 390f, 200f, 0))
        until { server.records("sektorji-ognja").single().getDouble("azimut") == 90.0 }
        assertEquals(listOf(90.0), server.records("sektorji-ognja").map { it.getDouble("azimut") })
    }

    private fun findDial(view: View): app.tasks.AzimuthDialView? = when (view) {
        is app.tasks.AzimuthDialView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findDial(view.getChildAt(it)) }
        else -> null
    }
    /** The editor as the sheet's action started it. */
    private fun startedEditor(): EditActivity {
        val app = RuntimeEnvironment.getApplication()
        until { shadowOf(app).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(EditActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    @Test
    fun aPhotoFromTheGalleryIsAddedToTheMilestonesNewPhotos() {
        openMilestoneSheet()
        click("Fotografija")
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0) // Galerija
        val edit = startedEditor()
        val picked = Uri.parse("content://slike/kamen.jpg")
        // A real JPEG of 300×200, so the editor can decode the picked image.
        val bytes = java.io.ByteArrayOutputStream().also { android.graphics.Bitmap.createBitmap(300, 200, android.graphics.Bitmap.Config.ARGB_8888)
            .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        shadowOf(edit.contentResolver).registerInputStream(picked, java.io.ByteArrayInputStream(bytes))
        shadowOf(edit).receiveResult(shadowOf(edit).nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK, Intent().setData(picked))
        until { edit.b.newPhotosLayout.childCount == 1 }
        assertEquals(listOf(1, "34"), listOf(edit.newFiles.size, edit.b.titleText.text.toString()))
    }

    @Test
    fun aVideoOfTheMilestoneIsRecordedAndQueued() {
        freshDatabase()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA)
        openMilestoneSheet()
        click("Video")
        val edit = startedEditor()
        val capture = shadowOf(edit).nextStartedActivityForResult.intent
        assertEquals(android.provider.MediaStore.ACTION_VIDEO_CAPTURE, capture.action)
        // 1,500,000 bytes are shown as 1.5 MB, so a megabyte here is 1,000,000 bytes.
        val video = edit.videoFile!!.apply { writeBytes(ByteArray(1_500_000)) }
        shadowOf(edit).receiveResult(capture, android.app.Activity.RESULT_OK, null)
        // The expected text is formatted in the default locale, as the app's decimal separator is.
        assertEquals("Video ${"%.1f".format(1.5)} MB se pošlje ob shranjevanju", edit.b.videoStatus.text.toString())
        edit.b.queueButton.performClick()
        val dao = si.pelravia.mejniki.data.db.AppDatabase.get(edit).pendingEditDao()
        // "Queue" stores the edit with its video path in the local database for a later send.
        until { kotlinx.coroutines.runBlocking { dao.stevilo() } == 1 }
        assertEquals(video.path, kotlinx.coroutines.runBlocking { dao.vsi() }.single().videoPath)
    }

    @Test
    fun theLabelDialogShowsTheMilestoneAgainOnTheMap() {
        val main = openMilestoneSheet().first
        click("Oznaka")
        assertEquals("12/34", ShadowDialog.getLatestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        confirm()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Mejnik 12/34", ShadowDialog.getLatestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // The label dialog's confirm moves the map to the milestone at zoom exactly 17.
        assertEquals(17.0, main.map.map.cameraPosition.zoom, 0.0)
    }
}
