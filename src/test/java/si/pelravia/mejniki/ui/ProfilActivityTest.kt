package si.pelravia.mejniki.ui

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowDialog
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import androidx.appcompat.app.AlertDialog
import app.tasks.Analytics
import app.tasks.Languages
import kotlinx.coroutines.runBlocking
import si.pelravia.mejniki.data.db.AppDatabase
import si.pelravia.mejniki.data.db.PendingEdit

/** The profile screen and the member area, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ProfilActivityTest : WithPortal() {
    @Test
    fun theProfileIsShownFromTheMainScreen() {
        // A paid member with a paid-until date, the photo-deletion right and a postal address, to
        // fill every profile line.
        server.loginAs("uporabnik", paid = true).put("je_clan", true).put("claninina_do", "2026-12-31").put("foto_brisanje", true)
            .put("prijavnica_podatki", JSONObject().put("naslov_ulica", "Vrtna 3").put("posta", "5000").put("kraj", "Nova Gorica"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.profileButton.performClick()
        // Builds the profile from the intent main started, so it gets the same extras.
        val started = org.robolectric.Shadows.shadowOf(main).nextStartedActivity
        val profile = Robolectric.buildActivity(ProfilActivity::class.java, started).setup().get()
        until { views(profile.window.decorView).filterIsInstance<TextView>().any { it.text.contains("uporabnik@example.si") } }
        val texts = views(profile.window.decorView).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }
        assertEquals(listOf("Ana Novak", "uporabnik@example.si"), texts.dropWhile { it != "Ana Novak" }.take(2))
        // This role gets no administration entry.
        assertEquals(false, "Administracija ›" in texts)
        val today = java.time.LocalDate.now()
        // The registration date is expected to be today's. Dates show as day. month. year without
        // leading zeros, and the address as street, postcode, place.
        assertEquals(listOf("Registriran od ${today.dayOfMonth}. ${today.monthValue}. ${today.year}", "Član društva · članarina plačana do 31. 12. 2026",
            "Vrtna 3, 5000 Nova Gorica", "Pravice: brisanje fotografij"), texts.filter { it.startsWith("Registriran") || it.startsWith("Član") || it.startsWith("Vrtna") || it.startsWith("Pravice") })
    }

    @Test
    fun aPasswordWithoutADigitIsRefusedAndAGoodOneIsKeptByTheServer() {
        val user = server.loginAs("uporabnik")
        val profile = Robolectric.buildActivity(ProfilActivity::class.java).setup().get()
        val all = views(profile.window.decorView)
        fun field(hint: String) = all.filterIsInstance<EditText>().first { it.hint == hint }
        val change = all.filterIsInstance<Button>().first { it.text == "Spremeni geslo" }
        field("Trenutno geslo").setText("Geslo123!")
        field("Novo geslo").setText("NovoGeslo!")
        change.performClick()
        // A new password without a digit is refused before any request; the toast is already there
        // without waiting.
        assertEquals("Geslo mora vsebovati vsaj eno številko.", ShadowToast.getTextOfLatestToast())

        field("Novo geslo").setText("NovoGeslo7!")
        change.performClick()
        until { ShadowToast.getTextOfLatestToast() == "Geslo spremenjeno." }
        // The server keeps the new password as typed.
        assertEquals("NovoGeslo7!", user.getString("geslo"))
    }

    @Test
    fun aSwitchWritesItsOwnSetting() {
        val profile = Robolectric.buildActivity(ProfilActivity::class.java).setup().get()
        profile.b.wifiOnlySwitch.performClick()
        // The default of true in getBoolean means false here can only come from the click having
        // written the setting.
        assertEquals(false, profile.getSharedPreferences("nastavitve", 0).getBoolean("video_samo_wifi", true))
    }

    @Test
    fun logoutWarnsOfUnsentEditsEndsTheSessionAndOpensTheLogin() {
        // A fresh database, so the queue holds exactly the one edit inserted below.
        freshDatabase()
        server.loginAs("uporabnik")
        val app = RuntimeEnvironment.getApplication()
        runBlocking { AppDatabase.get(app).pendingEditDao().insert(PendingEdit(vozliscoId = 3, naziv = "12/34", bodyJson = "{}", photoPath = null)) }
        val profile = Robolectric.buildActivity(ProfilActivity::class.java).setup().get()
        views(profile.window.decorView).filterIsInstance<Button>().first { it.text == "Odjava" }.performClick()
        until { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(true, dialog.findViewById<TextView>(android.R.id.message)!!.text.startsWith("V čakalni vrsti je še 1 neposlanih sprememb."))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until { shadowOf(profile).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(profile).nextStartedActivity.component!!.className)
        assertEquals(null, Analytics.token())
        // Logging out ends the session but keeps the queued edit.
        assertEquals(1, runBlocking { AppDatabase.get(app).pendingEditDao().stevilo() })
    }

    @Test
    fun aDeletedAccountCanNoLongerLogIn() {
        val user = server.loginAs("uporabnik")
        val profile = Robolectric.buildActivity(ProfilActivity::class.java).setup().get()
        views(profile.window.decorView).filterIsInstance<Button>().first { it.text == "Ukini račun" }.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until { shadowOf(profile).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(profile).nextStartedActivity.component!!.className)
        assertEquals(false, user.getBoolean("aktiven"))
    }

    @Test
    fun aNewerPublishedVersionIsOffered() {
        // 1.0 matches the installed version, so it is not offered.
        server.publishApk("1.0", byteArrayOf(1))
        val profile = Robolectric.buildActivity(ProfilActivity::class.java).setup().get()
        fun check(): AlertDialog {
            val before = ShadowDialog.getLatestDialog()
            views(profile.window.decorView).filterIsInstance<Button>().first { it.text == "Preveri posodobitve" }.performClick()
            // Compares identity with the dialog before the click, so the wait ends only on a new
            // dialog.
            until { ShadowDialog.getLatestDialog() !== before }
            shadowOf(android.os.Looper.getMainLooper()).idle()
            return ShadowDialog.getLatestDialog() as AlertDialog
        }
        // the installed version (the manifest's) is not offered again
        assertEquals("Nameščeno imaš najnovejšo verzijo (v1.0).", check().findViewById<TextView>(android.R.id.message)!!.text.toString())
        server.publishApk("9.9", byteArrayOf(1, 2))
        val dialog = check()
        assertEquals("Na voljo je posodobitev", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertEquals("Nameščena verzija: v1.0\nNa voljo: v9.9", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val download = shadowOf(profile).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_VIEW, download.action)
        // The download is a VIEW intent whose URL serves the newest published file, here the 9.9
        // bytes.
        assertEquals(listOf<Byte>(1, 2), java.net.URL(download.dataString).readBytes().toList())
    }

    @Test
    fun aChosenFontSizeIsKeptAndTheScreenShownInIt() {
        val controller = Robolectric.buildActivity(ProfilActivity::class.java).setup()
        controller.get().b.choiceButton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 2)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("VELIKA", controller.get().getSharedPreferences("nastavitve", 0).getString("velikost_pisave", null))
        assertEquals("Velika", controller.get().b.choiceButton.text.toString())
        assertEquals(1.15f, controller.get().resources.configuration.fontScale, 0.001f)
        // the other screens too, e.g. the main one
        assertEquals(1.15f, Robolectric.buildActivity(MainActivity::class.java).setup().get().resources.configuration.fontScale, 0.001f)
    }

    private fun tab(profile: ProfilActivity, title: String) =
        views(profile.window.decorView).filterIsInstance<TextView>().first { it.text == title }.performClick()

    @Test
    fun myStatisticsCountMyVisitsEditsPostsAnd3dModels() {
        val user = server.loginAs("super_admin")
        // Two visits of this user to node 5, and one by another user, which must not count.
        repeat(2) { server.add("obiski", JSONObject().put("vozlisce_id", 5).put("uporabnik_id", user.getInt("id")).put("datum", "2026-05-0$it")) }
        server.add("obiski", JSONObject().put("vozlisce_id", 6).put("uporabnik_id", 99))
        // an edit, a post and a video for a 3D model, as the app sends them
        val stone = server.add("vozlisca", JSONObject().put("fortifikacija", "mejniki").put("naziv", "34")).getInt("id")
        app.fort.api.FortApi.updateFort(stone, """{"naziv":"34a"}""")
        runBlocking { api.ApiClient.savePost(null, JSONObject().put("naslov", "Pohod"), null, emptyList()) }
        app.fort.api.FortApi.uploadVideo(stone, java.io.File.createTempFile("mejnik", ".mp4").apply { writeBytes(byteArrayOf(1, 2)) })
        val profile = Robolectric.buildActivity(ProfilActivity::class.java).setup().get()
        tab(profile, "Moja statistika")
        fun texts() = views(profile.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }
        until { "ZABELEŽENI OBISKI" in texts() }
        // A figure is the text shown just before its label.
        fun box(label: String) = texts().let { it[it.indexOf(label) - 1] }
        // Two visits, both to node 5, count as one visited record.
        assertEquals(listOf("2", "1", "1", "1", "1"), listOf("ZABELEŽENI OBISKI", "OBISKANI ZAPISI", "UREJANJA ZAPISOV", "OBJAVE", "3D MODELI").map(::box))
    }

    @Test
    fun aMessageReachesTheAdministrator() {
        server.loginAs("uporabnik")
        val profile = Robolectric.buildActivity(ProfilActivity::class.java).setup().get()
        tab(profile, "Sporočilo")
        views(profile.window.decorView).filterIsInstance<EditText>().first { it.hint == "Sporočilo administratorju" }.setText("Prosim za pravice.")
        // More than one "Pošlji" button exists on the screen; the visible one belongs to this tab.
        views(profile.window.decorView).filterIsInstance<Button>().first { it.text == "Pošlji" && it.isShown }.performClick()
        until { server.messages().isNotEmpty() }
        assertEquals(listOf("Prosim za pravice.", "uporabnik@example.si"), server.messages().single().let { listOf(it.getString("sporocilo"), it.getString("email")) })
    }

    @Test
    fun savedContactDataIsKeptByTheServer() {
        val user = server.loginAs("uporabnik")
        val profile = Robolectric.buildActivity(ProfilActivity::class.java).setup().get()
        // Waits for the profile to finish loading, so the load cannot land after the typing.
        until { profile.b.progressBar.visibility != View.VISIBLE }
        // a new e-mail, saved with its own button, becomes the login and is shown once the profile is loaded again
        views(profile.window.decorView).filterIsInstance<EditText>().first { it.hint == "E-pošta" }.setText("nova@example.si")
        views(profile.window.decorView).filterIsInstance<Button>().first { it.text == "Spremeni e-pošto" }.performClick()
        until { profile.b.emailView.text.toString() == "nova@example.si" }
        views(profile.window.decorView).filterIsInstance<EditText>().first { it.hint == "Telefon" }.setText("041 123 456")
        views(profile.window.decorView).filterIsInstance<Button>().first { it.text == "Shrani podatke" }.performClick()
        until { user.optString("telefon").isNotEmpty() }
        // The server finds the same user under the new e-mail, so it is now the login.
        assertEquals(listOf("041 123 456", user), listOf(user.getString("telefon"), server.user("nova@example.si")))
    }

    @Test
    fun aChosenLanguageIsKeptAndTheScreenShownInIt() {
        val controller = Robolectric.buildActivity(ProfilActivity::class.java).setup()
        try {
            // Item 1 of the language list is English, stored as "en", and the open screen is shown
            // in it.
            views(controller.get().window.decorView).filterIsInstance<TextView>().first { it.text == "SL ▾" }.performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.listView.performItemClick(null, 1, 1)
            shadowOf(android.os.Looper.getMainLooper()).idle()
            assertEquals("en", controller.get().getSharedPreferences("nastavitve", 0).getString("jezik", null))
            assertEquals(true, views(controller.get().window.decorView).filterIsInstance<TextView>().any { it.isShown && it.text == "Activity log" })
        } finally {
            // The current language is shared state, so it is reset to Slovene for other tests.
            Languages.currentLanguage = "sl"
        }
    }

    @Test
    fun aPaidMemberSeesTheDirectoryAndChoosesToBeInIt() {
        // Another paid member who is listed in the directory with an e-mail.
        server.addUser("mojca@example.si", "Geslo123!", "Mojca", "Kranjc", "uporabnik")
            .put("claninina_placana", true).put("imenik_vidno", true).put("imenik_email", true)
        val me = server.loginAs("uporabnik").put("claninina_placana", true)
        val profile = Robolectric.buildActivity(ProfilActivity::class.java).setup().get()
        tab(profile, "Imenik")
        val all = views(profile.window.decorView)
        until { all.filterIsInstance<Button>().first { it.text == "Prikaži imenik članov" }.isShown }
        // Ticking the box sets "imenik_vidno" on the server, which is awaited below.
        all.filterIsInstance<CheckBox>().first { it.text == "Prikaži me v imeniku" }.performClick()
        until { me.optBoolean("imenik_vidno") }
        all.filterIsInstance<Button>().first { it.text == "Prikaži imenik članov" }.performClick()
        until { views(profile.window.decorView).filterIsInstance<TextView>().any { it.text == "mojca@example.si" } }
        val names = views(profile.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }
        assertEquals(listOf("Mojca Kranjc", "mojca@example.si"), names.dropWhile { it != "Mojca Kranjc" }.take(2))
        assertEquals(true, me.getBoolean("imenik_vidno"))
    }

    @Test
    fun theNewsletterIsOrderedOnTheServer() {
        val user = server.loginAs("uporabnik")
        val profile = Robolectric.buildActivity(ProfilActivity::class.java).setup().get()
        until { profile.b.progressBar.visibility != View.VISIBLE }
        views(profile.window.decorView).filterIsInstance<CheckBox>().first { it.text == "Prejemam novice društva po e-pošti" }.performClick()
        until { user.has("narocen") }
        assertEquals(true, user.getBoolean("narocen"))
        // A second screen shows the box as the server returns it, not as the first one left it.
        val again = Robolectric.buildActivity(ProfilActivity::class.java).setup().get() // the box as the server holds it
        until { again.b.progressBar.visibility != View.VISIBLE }
        fun ticked() = views(again.window.decorView).filterIsInstance<CheckBox>().first { it.text == "Prejemam novice društva po e-pošti" }.isChecked
        until { ticked() }
        assertEquals(true, ticked())
    }

    @Test
    fun anAvatarIsUploadedAndRemoved() {
        val user = server.loginAs("uporabnik")
        val profile = Robolectric.buildActivity(ProfilActivity::class.java).setup().get()
        val picked = android.net.Uri.parse("content://slike/obraz.jpg")
        // The picked image's URI must serve bytes, or there is nothing to upload.
        shadowOf(profile.contentResolver).registerInputStream(picked, java.io.ByteArrayInputStream(byteArrayOf(1, 2, 3)))
        views(profile.window.decorView).filterIsInstance<Button>().first { it.text == "Zamenjaj sliko" }.performClick()
        // Answers the picker the screen started with the registered URI.
        shadowOf(profile).receiveResult(shadowOf(profile).nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(picked))
        until { user.has("avatar") }
        // The avatar is stored as a path relative to the server URL.
        assertEquals(listOf<Byte>(1, 2, 3), java.net.URL(server.url + user.getString("avatar")).readBytes().toList())

        views(profile.window.decorView).filterIsInstance<Button>().first { it.text == "Odstrani sliko" }.performClick()
        until { !user.has("avatar") }
        assertEquals(false, user.has("avatar"))
    }

    @Test
    fun aDeviceIsListedAndLoggedOut() {
        val user = server.loginAs("uporabnik")
        val profile = Robolectric.buildActivity(ProfilActivity::class.java).setup().get()
        views(profile.window.decorView).filterIsInstance<Button>().first { it.text == "Moje naprave" }.performClick()
        until { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog()
        // A device line starts with the device name and " · ".
        assertEquals(true, views(dialog.window!!.decorView).filterIsInstance<TextView>().any { it.text.startsWith(user.getString("ime_naprave") + " · ") })
        views(dialog.window!!.decorView).filterIsInstance<Button>().first { it.text == "Odjavi napravo" }.performClick()
        until { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Naprava odstranjena.", ShadowToast.getTextOfLatestToast())
        assertEquals(0, user.getJSONArray("naprave").length())
    }

    @Test
    fun reLoginWithTheStoredCredentialsOpensANewSession() {
        val user = server.loginAs("uporabnik")
        // Stores the credentials that the re-login button reads.
        Analytics.prefs.edit().putString("cred_email", user.getString("email")).putString("cred_geslo", "Geslo123!").commit()
        val old = Analytics.token()
        val profile = Robolectric.buildActivity(ProfilActivity::class.java).setup().get()
        views(profile.window.decorView).filterIsInstance<Button>().first { it.text == "Ponovna prijava" }.performClick()
        // Waits for both a new token and the end of loading, so the session and the screen are
        // both done.
        until { Analytics.token() != old && profile.b.progressBar.visibility != View.VISIBLE }
        assertEquals(true, Analytics.token() != null && Analytics.token() != old)
    }
}
