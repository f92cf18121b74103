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
        bunker = server.add("vozlisca", JSONObject().put("fortifikacija", "alpski_zid").put("naziv", "Bunker 1").put("tip", "objekt"))
    }

    /** The bunker's sheet, opened by a tap on it on the map. */
    private fun openBunkerSheet(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        until { main.map.style != null }
        main.map.style!!.getSourceAs<GeoJsonSource>("objekti-az")!!.setGeoJson("""{"type":"FeatureCollection","features":""" +
            """[{"type":"Feature","geometry":{"type":"Point","coordinates":[13.8,46.3]},"properties":{"id":${bunker.getInt("id")},"naziv":"Bunker 1","fort":"alpski_zid"}}]}""")
        main.map.map.performClick(LatLng(46.3, 13.8))
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text || view.contentDescription == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun click(text: String) {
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
        server.loginAs("moderator")
        server.add("sektorji-ognja", JSONObject().put("vozlisce_id", bunker.getInt("id")).put("azimut", 90))
        openBunkerSheet()
        click("↗ 90°")
        click("Odstrani")
        confirm()
        until { server.records("sektorji-ognja").isEmpty() }
        assertEquals(emptyList<JSONObject>(), server.records("sektorji-ognja"))
    }

    @Test
    fun aBoundaryMarkerIsAddedByItsZdrmIdAndAMalformedOneIsRefused() {
        server.loginAs("uporabnik")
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
        assertEquals(listOf("XI", "mejnik", sector.getInt("id")), listOf(added.getString("naziv"), added.getString("tip"), added.getInt("stars_id")))
    }

    @Test
    fun aLinkToANodeOpensItsSheet() {
        bunker.put("tipologija_naziv", "Bunker").put("danasnje_stanje", "ohranjena").put("kratek_opis", "Strelni bunker ob cesti.")
        val link = Uri.parse("https://portal.example/karta?fort=alpski_zid&tip=objekt&id=${bunker.getInt("id")}&lat=46.3&lon=13.8")
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup()
        until { ShadowDialog.getLatestDialog() != null }
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        until { find(sheet, "Strelni bunker ob cesti.") != null }
        assertEquals("Bunker 1", ShadowDialog.getLatestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertEquals("Alpski zid · Bunker", ShadowDialog.getLatestDialog().findViewById<TextView>(si.pelravia.mejniki.R.id.sheetStatus)!!.text.toString())
    }

    @Test
    fun aMilestoneSheetShowsItsDescriptionAndEditOpensTheEditor() {
        val sector = server.add("vozlisca", JSONObject().put("fortifikacija", "mejniki").put("naziv", "12").put("tip", "sektor"))
        val line = server.add("vozlisca", JSONObject().put("fortifikacija", "mejniki").put("naziv", "A").put("tip", "meja").put("stars_id", sector.getInt("id")))
        val stone = server.add("vozlisca", JSONObject().put("fortifikacija", "mejniki").put("stars_id", line.getInt("id")).put("naziv", "34")
            .put("tip", "mejnik").put("zdrm_id", "MEJ-12-34").put("ohranjenost", "dobro_ohranjen").put("opis_mejnikov_shs", "Kamen z letnico 1924."))
        val app = RuntimeEnvironment.getApplication()
        OfflineStore.writeFile(app, "sloj/mejniki_v2.json", ("""{"type":"FeatureCollection","features":[{"type":"Feature",""" +
            """"geometry":{"type":"Point","coordinates":[13.7,46.2]},"properties":{"s":"12","m":"34","t":"2","meja":"A"}}]}""").toByteArray())
        Analytics.cachedJson = null
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        until { main.map.style?.getSourceAs<GeoJsonSource>("mejniki")?.querySourceFeatures(null)?.firstOrNull()?.getStringProperty("o") == "zelena" }
        main.map.map.performClick(LatLng(46.2, 13.7))
        click("Kamen z letnico 1924.")

        click("Uredi")
        until { shadowOf(app).peekNextStartedActivity() != null }
        val edit = shadowOf(app).nextStartedActivity
        assertEquals(EditActivity::class.java.name, edit.component!!.className)
        assertEquals(listOf(stone.getInt("id"), "34", "mejnik"), listOf(edit.getIntExtra("id", 0), edit.getStringExtra("naziv"), edit.getStringExtra("tip")))
    }

    @Test
    fun aVisitIsReportedWithItsDateAndComment() {
        server.loginAs("uporabnik")
        openBunkerSheet()
        click("Obiski in komentarji")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        findHint(dialog.window!!.decorView).setText("Vrata zaprta.")
        click("Obiskal sem (obisk na datum)")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until { server.records("obiski").isNotEmpty() }
        val visit = server.records("obiski").single()
        assertEquals(listOf(java.time.LocalDate.now().toString(), "Vrata zaprta.", bunker.getInt("id")),
            listOf(visit.getString("datum"), visit.getString("komentar"), visit.getInt("vozlisce_id")))
    }

    private fun findHint(view: View): EditText = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOf { runCatching { findHint(view.getChildAt(it)) }.getOrNull() }
        else -> throw NoSuchElementException()
    }

    @Test
    fun aFireSectorAddedOnTheDialAt90IsKeptByTheServer() {
        server.loginAs("moderator")
        bunker.put("x_3857", 1525000.0).put("y_3857", 5810000.0)
        server.add("sektorji-ognja", JSONObject().put("vozlisce_id", bunker.getInt("id")).put("azimut", 45))
        val main = openBunkerSheet()
        click("Uredi")
        until { findDial(main.binding.root) != null }
        val dial = findDial(main.binding.root)!!
        dial.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        dial.layout(0, 0, 400, 400)
        dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 390f, 200f, 0))
        dial.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 390f, 200f, 0))
        until { server.records("sektorji-ognja").size == 2 }
        assertEquals(listOf(45.0, 90.0), server.records("sektorji-ognja").map { it.getDouble("azimut") })
    }

    private fun findDial(view: View): app.tasks.AzimuthDialView? = when (view) {
        is app.tasks.AzimuthDialView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findDial(view.getChildAt(it)) }
        else -> null
    }
}
