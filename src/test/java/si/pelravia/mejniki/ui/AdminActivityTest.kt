package si.pelravia.mejniki.ui

import android.widget.EditText
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The admin panel, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AdminActivityTest : WithPortal() {
    @Test
    fun onlyASuperAdminEntersAndSeesTheUsers() {
        server.loginAs("moderator")
        assertEquals(true, Robolectric.buildActivity(AdminActivity::class.java).setup().get().isFinishing)

        server.addUser("mojca@example.si", "Geslo123!", "Mojca", "Kranjc", "uporabnik")
        server.loginAs("super_admin")
        val admin = Robolectric.buildActivity(AdminActivity::class.java).setup().get()
        until { views(admin.window.decorView).filterIsInstance<TextView>().any { it.text.contains("mojca@example.si") } }
        assertEquals(true, views(admin.window.decorView).filterIsInstance<TextView>().any { it.text == "Mojca Kranjc" })
    }

    @Test
    fun aNewUserIsCreatedOnTheServerAndListed() {
        server.loginAs("super_admin")
        val admin = Robolectric.buildActivity(AdminActivity::class.java).setup().get()
        until { views(admin.window.decorView).filterIsInstance<TextView>().any { it.text == "+ Nov uporabnik" } }
        views(admin.window.decorView).filterIsInstance<TextView>().first { it.text == "+ Nov uporabnik" }.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val form = views(ShadowDialog.getLatestDialog().window!!.decorView)
        val (email, first, last) = form.filterIsInstance<EditText>()
        email.setText("novi@example.si"); first.setText("Janez"); last.setText("Kos")
        form.filterIsInstance<TextView>().first { it.text == "Ustvari uporabnika" }.performClick()
        until { runCatching { server.user("novi@example.si") }.isSuccess && views(admin.window.decorView).filterIsInstance<TextView>().any { it.text == "Janez Kos" } }
        assertEquals(listOf("Janez", "uporabnik"), server.user("novi@example.si").let { listOf(it.getString("ime"), it.getString("vloga")) })
    }

    @Test
    fun anEditIsInTheEventsLogWithItsFieldChanges() {
        val bunker = server.add("vozlisca", org.json.JSONObject().put("fortifikacija", "alpski_zid").put("naziv", "Bunker 1").put("kratek_opis", "Ob cesti."))
        server.loginAs("super_admin")
        app.fort.api.FortApi.updateFort(bunker.getInt("id"), """{"kratek_opis":"Zasut."}""")
        val admin = Robolectric.buildActivity(AdminActivity::class.java).setup().get()
        until { views(admin.window.decorView).filterIsInstance<TextView>().any { it.text == "Dogodki" } }
        views(admin.window.decorView).filterIsInstance<TextView>().first { it.text == "Dogodki" }.performClick()
        until { views(admin.window.decorView).filterIsInstance<TextView>().any { it.text.contains("urejanje") } }
        val title = views(admin.window.decorView).filterIsInstance<TextView>().first { it.text == "Bunker 1  ▸" }
        generateSequence(title as android.view.View) { it.parent as? android.view.View }.first { it.hasOnClickListeners() }.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(true, views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<TextView>()
            .any { it.text == "kratek_opis: Ob cesti. → Zasut." })
    }

    @Test
    fun aNewPostIsSavedAsADraftOnTheServer() {
        server.loginAs("super_admin")
        val admin = Robolectric.buildActivity(AdminActivity::class.java).setup().get()
        fun texts() = views(admin.window.decorView).filterIsInstance<TextView>()
        until { texts().any { it.text == "Objave" } }
        texts().first { it.text == "Objave" }.performClick()
        until { texts().any { it.text.startsWith("+ Nova objava") } }
        texts().first { it.text.startsWith("+ Nova objava") }.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val editor = views(ShadowDialog.getLatestDialog().window!!.decorView)
        val (title, summary, body) = editor.filterIsInstance<EditText>()
        title.setText("Pohod ob meji"); summary.setText("V soboto."); body.setText("Zbor ob osmih.")
        editor.filterIsInstance<TextView>().first { it.text == "Shrani osnutek" }.performClick()
        until { server.records("objave").isNotEmpty() }
        val post = server.records("objave").single()
        assertEquals(listOf("Pohod ob meji", "V soboto.", false), listOf(post.getString("naslov"), post.getString("povzetek"), post.getBoolean("objavljen")))
    }

    @Test
    fun theUserSearchNeedsTwoLettersAndFilters() {
        server.addUser("mojca@example.si", "Geslo123!", "Mojca", "Kranjc", "uporabnik")
        server.loginAs("super_admin")
        val admin = Robolectric.buildActivity(AdminActivity::class.java).setup().get()
        fun names() = views(admin.window.decorView).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }
        until { "Mojca Kranjc" in names() }
        val search = views(admin.window.decorView).filterIsInstance<EditText>().first { it.isShown }
        search.setText("k")
        assertEquals(true, "Ana Novak" in names())
        search.setText("kr")
        assertEquals(listOf(true, false), listOf("Mojca Kranjc" in names(), "Ana Novak" in names()))
    }

    /** The admin panel with Mojca's card opened, as a super admin sees it. */
    private fun openMojca(): AdminActivity {
        server.addUser("mojca@example.si", "Geslo123!", "Mojca", "Kranjc", "uporabnik")
        server.loginAs("super_admin")
        val admin = Robolectric.buildActivity(AdminActivity::class.java).setup().get()
        fun texts() = views(admin.window.decorView).filterIsInstance<TextView>()
        until { texts().any { it.text == "Mojca Kranjc" } }
        generateSequence(texts().first { it.text == "Mojca Kranjc" } as android.view.View) { it.parent as? android.view.View }
            .first { it.hasOnClickListeners() }.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return admin
    }

    @Test
    fun aUserIsDeletedAfterConfirmation() {
        val admin = openMojca()
        fun texts() = views(admin.window.decorView).filterIsInstance<TextView>()
        views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<TextView>().first { it.text == "Izbriši" }.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        until { runCatching { server.user("mojca@example.si") }.isFailure && texts().none { it.text == "Mojca Kranjc" } }
        assertEquals(true, runCatching { server.user("mojca@example.si") }.isFailure)
    }

    @Test
    fun aUsersRoleAndMembershipAreSaved() {
        openMojca()
        val form = views(ShadowDialog.getLatestDialog().window!!.decorView)
        val roles = form.filterIsInstance<android.widget.Spinner>().single()
        roles.setSelection((0 until roles.adapter.count).first { roles.adapter.getItem(it) == "Moderator" })
        form.filterIsInstance<android.widget.CheckBox>().first { it.text.startsWith("Članarina plačana") }.isChecked = true
        form.filterIsInstance<TextView>().first { it.text == "Shrani" }.performClick()
        until { server.user("mojca@example.si").optString("vloga") == "moderator" }
        assertEquals(listOf("moderator", "${java.time.LocalDate.now().year}-12-31"),
            server.user("mojca@example.si").let { listOf(it.getString("vloga"), it.getString("claninina_do")) })
    }
}
