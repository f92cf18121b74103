package si.pelravia.mejniki.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import androidx.appcompat.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import app.fort.api.FortApi
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import si.pelravia.mejniki.data.db.AppDatabase

/** The edit screen: a node opened, edited and saved to the queue, and the questions it asks. */
@RunWith(RobolectricTestRunner::class)
class EditActivityTest : WithPortal() {
    private lateinit var bunker: JSONObject

    @Before
    fun aBunkerAndAFreshDatabase() {
        val group = server.add("vozlisca", JSONObject().put("fortifikacija", "rupnikova_linija").put("naziv", "Skupina").put("tip", "skupina"))
        bunker = server.add("vozlisca", JSONObject().put("fortifikacija", "rupnikova_linija").put("naziv", "Bunker 1").put("tip", "objekt")
            .put("kratek_opis", "Ob cesti.").put("stars_id", group.getInt("id")))
        server.add("vozlisca", JSONObject().put("fortifikacija", "rupnikova_linija").put("naziv", "Bunker 2").put("tip", "objekt")
            .put("stars_id", group.getInt("id")))
        freshDatabase()
    }

    private fun open(fort: String = "rupnikova_linija"): EditActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), EditActivity::class.java).putExtra("id", bunker.getInt("id"))
            .putExtra("naziv", "Bunker 1").putExtra("tip", "objekt").putExtra("fort", fort).putExtra("kruh", "")
        val edit = Robolectric.buildActivity(EditActivity::class.java, intent).setup().get()
        until { description(edit)?.text?.toString() == "Ob cesti." }
        return edit
    }

    private fun description(edit: EditActivity) = views(edit.b.formFields).filterIsInstance<EditText>().lastOrNull()

    @Test
    fun anEditedDescriptionIsSavedToTheQueueAndShownThere() {
        val edit = open()
        description(edit)!!.setText("Ob cesti, vhod zasut.")
        edit.b.queueButton.performClick()
        val dao = AppDatabase.get(edit).pendingEditDao()
        until { runBlocking { dao.stevilo() } == 1 }
        assertEquals("Ob cesti, vhod zasut.", JSONObject(runBlocking { dao.vsi() }.single().bodyJson).getString("kratek_opis"))
        until { edit.isFinishing }
        assertEquals(true, edit.isFinishing)

        val again = open()
        until { again.b.statusText.isShown }
        assertEquals("⏳ Shranjeno na telefonu, čaka na Sync: polja: kratek_opis", again.b.statusText.text.toString())
    }

    @Test
    fun backWithChangesAsksBeforeLeaving() {
        val edit = open()
        description(edit)!!.setText("Drugače.")
        edit.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Neshranjene spremembe", ShadowDialog.getLatestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertEquals(false, edit.isFinishing)
    }

    @Test
    fun theCurrentGpsPointIsSetAsTheLocationAfterConfirmation() {
        server.loginAs("moderator")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val edit = open()
        val lm = edit.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        edit.b.locationButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 46.301; longitude = 13.702; accuracy = 3f })
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until { bunker.has("karta_lat") }
        assertEquals(listOf(46.301, 13.702), listOf(bunker.getDouble("karta_lat"), bunker.getDouble("karta_lon")))
    }

    @Test
    fun theHierarchyOfAnAlpineWallObjectOffersItsSectors() {
        val border = server.add("vozlisca", JSONObject().put("fortifikacija", "alpski_zid").put("naziv", "Italija").put("tip", "meja"))
        server.add("vozlisca", JSONObject().put("fortifikacija", "alpski_zid").put("naziv", "Bovec").put("tip", "sektor").put("stars_id", border.getInt("id")))
        val corps = server.add("vozlisca", JSONObject().put("fortifikacija", "alpski_zid").put("naziv", "XI. korpus").put("tip", "armadni_zbor").put("stars_id", border.getInt("id")))
        val hierarchy = open("alpski_zid").pendingExtras!!
        val sectors = hierarchy.levelViewsByKey.getValue("sektor").adapter
        until { sectors.count == 1 }
        assertEquals(listOf(1, "Bovec — Italija"), listOf(sectors.count, sectors.getItem(0)))
        // an army corps typed in full is kept when the field is left
        val zbor = hierarchy.levelViewsByKey.getValue("zbor")
        zbor.requestFocus()
        zbor.setText("XI. korpus — Italija")
        hierarchy.markInput.requestFocus()
        assertEquals(corps.getInt("id"), hierarchy.buildPayload().getInt("zbor_id"))
    }

    @Test
    fun theNextRecordOfTheSameGroupOpensInItsPlace() {
        val edit = open()
        edit.b.nextButton.performClick()
        until { shadowOf(edit).peekNextStartedActivity() != null }
        val next = shadowOf(edit).nextStartedActivity
        assertEquals(listOf("Bunker 2", true), listOf(next.getStringExtra("naziv"), edit.isFinishing))
    }

    @Test
    fun aTagIsToggledAndKeptByTheServer() {
        server.loginAs("uporabnik")
        val edit = open()
        edit.b.visitedButton.performClick()
        val id = bunker.getInt("id")
        until { FortApi.instance.fetchTags(listOf(id))[id] == setOf("obiskal") }
        assertEquals(setOf("obiskal"), FortApi.instance.fetchTags(listOf(id))[id])
    }

    @Test
    fun aPickedPhotoIsScaledAndQueuedAsTheCover() {
        val edit = open()
        val picked = android.net.Uri.parse("content://slike/vrata.jpg")
        val big = android.graphics.Bitmap.createBitmap(4800, 1200, android.graphics.Bitmap.Config.ARGB_8888)
        val jpeg = java.io.ByteArrayOutputStream().also { big.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        shadowOf(edit.contentResolver).registerInputStream(picked, java.io.ByteArrayInputStream(jpeg))
        edit.b.pickImagesButton.performClick()
        val request = shadowOf(edit).nextStartedActivityForResult
        shadowOf(edit).receiveResult(request.intent, android.app.Activity.RESULT_OK, Intent().setData(picked))
        until { !edit.b.progressBar.isShown }
        edit.b.queueButton.performClick()
        val dao = AppDatabase.get(edit).pendingEditDao()
        until { runBlocking { dao.stevilo() } == 1 }
        val queued = runBlocking { dao.vsi() }.single()
        // with no cover yet, the first photo becomes the cover
        val photo = java.io.File(queued.naslovnaPath!!)
        val size = android.graphics.BitmapFactory.Options().apply { inJustDecodeBounds = true }
            .also { android.graphics.BitmapFactory.decodeFile(photo.path, it) }
        assertEquals(listOf(2400, 600), listOf(size.outWidth, size.outHeight))
    }
    private fun jpeg(uri: android.net.Uri, edit: EditActivity) {
        val bitmap = android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888)
        val bytes = java.io.ByteArrayOutputStream().also { bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        shadowOf(edit.contentResolver).registerInputStream(uri, java.io.ByteArrayInputStream(bytes))
    }

    @Test
    fun aFloorPlanFromTheGalleryIsUploadedShownAndDeleted() {
        server.loginAs("moderator")
        bunker.put("notranjost_dostopna", "da")
        val edit = open()
        val picked = android.net.Uri.parse("content://slike/tloris.jpg")
        jpeg(picked, edit)
        edit.b.floorPlanPickButton.performClick()
        shadowOf(edit).receiveResult(shadowOf(edit).nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK, Intent().setData(picked))
        until { edit.b.galleryLayout.childCount == 1 }
        assertEquals("tloris", server.records("slike").single().getString("vrsta"))
        // a picture that can't be read adds nothing and leaves no busy bar
        edit.b.floorPlanPickButton.performClick()
        shadowOf(edit).receiveResult(shadowOf(edit).nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK, Intent().setData(android.net.Uri.parse("content://slike/ni.jpg")))
        until { !edit.b.progressBar.isShown }
        assertEquals(listOf(false, 1), listOf(edit.b.progressBar.isShown, server.records("slike").size))
        // the server's photo shown through the app's client
        val tile = (edit.b.galleryLayout.getChildAt(0) as ViewGroup).getChildAt(0) as android.widget.ImageView
        until { tile.drawable != null }
        assertEquals(true, tile.drawable != null)

        edit.b.galleryLayout.getChildAt(0).performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until { edit.b.galleryLayout.childCount == 0 }
        assertEquals(listOf(0, 0), listOf(server.records("slike").size, edit.b.galleryLayout.childCount))
    }

    @Test
    fun theUsersOwnSentLocationIsListedAndDeletedAfterConfirmation() {
        server.loginAs("uporabnik")
        server.add("lokacije", JSONObject().put("fortifikacija", "rupnikova_linija").put("vozlisce_id", bunker.getInt("id"))
            .put("natancnost_m", 4.5).put("lat", 46.3).put("lon", 13.7).put("vneseno", "2026-05-01T10:00:00").put("user_id", 999))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val edit = open()
        val lm = shadowOf(edit.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 46.3; longitude = 13.7; accuracy = 4.5f }
        edit.b.submitButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        lm.simulateLocation(fix)
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        lm.simulateLocation(fix) // the fix after the confirmation
        fun row() = edit.b.editHistory.getChildAt(0) as ViewGroup?
        until { (row()?.getChildAt(0) as TextView?)?.text?.startsWith("✓") == true }
        val row = row()!!
        assertEquals(listOf(1, true), listOf(edit.b.editHistory.childCount, (row.getChildAt(0) as TextView).text.contains("m · ${java.time.LocalDate.now()} ")))
        val mine = server.records("lokacije").last()
        row.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until { edit.b.editHistory.childCount == 0 }
        assertEquals(listOf(false, 0), listOf(server.records("lokacije").contains(mine), edit.b.editHistory.childCount))
    }

    @Test
    fun theQueuedChangesOfTheNodeAreDeletedAfterConfirmation() {
        val edit = open()
        description(edit)!!.setText("Vhod zasut.")
        edit.b.queueButton.performClick()
        until { edit.isFinishing }
        val again = open()
        until { again.b.pendingEditsBanner.isShown }
        again.b.discardLocalButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until { !again.b.pendingEditsBanner.isShown }
        assertEquals(listOf(0, false), listOf(runBlocking { AppDatabase.get(again).pendingEditDao().stevilo() }, again.b.statusText.isShown))
    }
}
