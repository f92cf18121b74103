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
        // A moderator is turned away: the activity is already finishing after setup.
        assertEquals(true, Robolectric.buildActivity(AdminActivity::class.java).setup().get().isFinishing)

        server.addUser("mojca@example.si", "Geslo123!", "Mojca", "Kranjc", "uporabnik")
        server.loginAs("super_admin")
        val admin = Robolectric.buildActivity(AdminActivity::class.java).setup().get()
        // The list loads in the background, so the wait ends only once the email shows.
        until { views(admin.window.decorView).filterIsInstance<TextView>().any { it.text.contains("mojca@example.si") } }
        assertEquals(true, views(admin.window.decorView).filterIsInstance<TextView>().any { it.text == "Mojca Kranjc" })
    }

    @Test
    fun aNewUserIsCreatedOnTheServerAndListed() {
        server.loginAs("super_admin")
        val admin = Robolectric.buildActivity(AdminActivity::class.java).setup().get()
        until { views(admin.window.decorView).filterIsInstance<TextView>().any { it.text == "+ Nov uporabnik" } }
        views(admin.window.decorView).filterIsInstance<TextView>().first { it.text == "+ Nov uporabnik" }.performClick()
        // Runs pending main-thread work, so the dialog the click opens exists before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val form = views(ShadowDialog.getLatestDialog().window!!.decorView)
        // The first three EditTexts are email, first name and last name, in that order. Reordering
        // the form breaks this.
        val (email, first, last) = form.filterIsInstance<EditText>()
        email.setText("novi@example.si"); first.setText("Janez"); last.setText("Kos")
        form.filterIsInstance<android.widget.CheckBox>().single { it.text == "Aktiven član" }.isChecked = true
        form.filterIsInstance<TextView>().first { it.text == "Ustvari uporabnika" }.performClick()
        fun texts() = views(admin.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }
        // Waits for both the server record and the refreshed list. runCatching is there because
        // server.user throws until the user exists.
        until { runCatching { server.user("novi@example.si") }.isSuccess && "Janez Kos" in texts() }
        assertEquals(listOf("Janez", "uporabnik"), server.user("novi@example.si").let { listOf(it.getString("ime"), it.getString("vloga")) })
        // a paid member, with the day of registration
        val today = java.time.LocalDate.now().let { "${it.dayOfMonth}. ${it.monthValue}. ${it.year}" }
        // The list starts at the name row; items 2 and 3 after it hold the role line and the
        // registration date.
        assertEquals(listOf("uporabnik · članarina plačana", "Registracija: $today"), texts().dropWhile { it != "Janez Kos" }.subList(2, 4))
    }

    @Test
    fun anEditIsInTheEventsLogWithItsFieldChanges() {
        val bunker = server.add("vozlisca", org.json.JSONObject().put("fortifikacija", "alpski_zid").put("naziv", "Bunker 1").put("kratek_opis", "Ob cesti."))
        // The edit goes through the API before the panel opens, so the events tab lists it on its
        // first load.
        val admin = openTab("Dogodki") { app.fort.api.FortApi.updateFort(bunker.getInt("id"), """{"kratek_opis":"Zasut."}""") }
        // An event card reads the node name, two spaces, then ▸.
        tapCard(admin) { it == "Bunker 1  ▸" }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // A field change shows as name: old → new.
        assertEquals(true, views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<TextView>()
            .any { it.text == "kratek_opis: Ob cesti. → Zasut." })
    }

    @Test
    fun aNewPostIsSavedAsADraftOnTheServer() {
        val admin = openTab("Objave")
        fun texts() = views(admin.window.decorView).filterIsInstance<TextView>()
        until { texts().any { it.text.startsWith("+ Nova objava") } }
        texts().first { it.text.startsWith("+ Nova objava") }.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val editor = views(ShadowDialog.getLatestDialog().window!!.decorView)
        val (title, summary, body) = editor.filterIsInstance<EditText>()
        title.setText("Pohod ob meji"); summary.setText("V soboto."); body.setText("Zbor ob osmih.")
        editor.filterIsInstance<TextView>().first { it.text == "Shrani osnutek" }.performClick()
        until { server.records("objave").isNotEmpty() }
        val post = server.records("objave").single()
        // A saved draft keeps objavljen false.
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
        // One letter does not filter yet: Ana Novak is still listed.
        search.setText("k")
        assertEquals(true, "Ana Novak" in names())
        // From two letters on the list keeps only matches: kr finds Kranjc but not Novak.
        search.setText("kr")
        assertEquals(listOf(true, false), listOf("Mojca Kranjc" in names(), "Ana Novak" in names()))
    }

    /** The admin panel with Mojca's card opened, as a super admin sees it. */
    private fun openMojca(): AdminActivity {
        server.addUser("mojca@example.si", "Geslo123!", "Mojca", "Kranjc", "uporabnik")
        server.loginAs("super_admin")
        val admin = Robolectric.buildActivity(AdminActivity::class.java).setup().get()
        tapCard(admin) { it == "Mojca Kranjc" }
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
        // Picks the role by label, not position, so a change in the spinner's order does not break
        // this.
        roles.setSelection((0 until roles.adapter.count).first { roles.adapter.getItem(it) == "Moderator" })
        form.filterIsInstance<android.widget.CheckBox>().first { it.text.startsWith("Članarina plačana") }.isChecked = true
        form.filterIsInstance<TextView>().first { it.text == "Shrani" }.performClick()
        until { server.user("mojca@example.si").optString("vloga") == "moderator" }
        // A paid membership is stored as running to the last day of the current year.
        assertEquals(listOf("moderator", "${java.time.LocalDate.now().year}-12-31"),
            server.user("mojca@example.si").let { listOf(it.getString("vloga"), it.getString("claninina_do")) })
    }

    /** The admin panel on its tab with the given label, as a super admin opens it. */
    private fun openTab(label: String, before: () -> Unit = {}): AdminActivity {
        server.loginAs("super_admin")
        // Runs after login and before the activity is built, so what it creates is in the first
        // load.
        before()
        val admin = Robolectric.buildActivity(AdminActivity::class.java).setup().get()
        // the users' tab loads first; another tab is opened once it has
        until { views(admin.window.decorView).filterIsInstance<TextView>().any { it.text == "Ana Novak" } }
        // Tapped only after the users' tab has shown Ana Novak.
        views(admin.window.decorView).filterIsInstance<TextView>().first { it.text == label }.performClick()
        return admin
    }

    /** Taps the card of the list whose text matches, once the list shows it. */
    private fun tapCard(admin: AdminActivity, text: (String) -> Boolean) {
        until { views(admin.window.decorView).filterIsInstance<TextView>().any { text(it.text.toString()) } }
        val card = views(admin.window.decorView).filterIsInstance<TextView>().first { text(it.text.toString()) }
        // Walks up from the text to the first ancestor with a click listener and taps that. If no
        // ancestor has one, first throws.
        generateSequence(card as android.view.View) { it.parent as? android.view.View }.first { it.hasOnClickListeners() }.performClick()
    }

    /**
     * Throws NoSuchElementException when the latest dialog lacks the text, which is why callers
     * wrap it in runCatching while waiting.
     */
    private fun dialogText(label: String) = views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<TextView>().first { it.text.toString() == label }

    @Test
    fun aQuoteOfTwoItemsShowsItsTotalAndBecomesAnInvoice() {
        val admin = openTab("Ponudbe in računi")
        until { views(admin.window.decorView).filterIsInstance<TextView>().any { it.text == "+ Nova ponudba" } }
        views(admin.window.decorView).filterIsInstance<TextView>().first { it.text == "+ Nova ponudba" }.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // "+" adds one item row to the quote form.
        dialogText("+").performClick()
        val form = views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<EditText>()
        form[0].setText("Občina Idrija")
        // From form[8] on, each item takes four fields, the fourth read as a percent off. 2 × 50 =
        // 100 and 1 × 20 less 10 % = 18 give 118.
        listOf("Vodenje", "2", "50", "0", "Zemljevid", "1", "20", "10").forEachIndexed { i, value -> form[8 + i].setText(value) }
        assertEquals(true, views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<TextView>()
            .any { it.text.contains("KONČNI ZNESEK: 118,00") })
        dialogText("Ustvari ponudbo").performClick()
        tapCard(admin) { it.startsWith("P-") }
        until { runCatching { dialogText("Pripravi račun") }.isSuccess }
        dialogText("Pripravi račun").performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        dialogText("Ustvari račun").performClick()
        until { server.records("interni-racuni").size == 2 }
        val (quote, invoice) = server.records("interni-racuni")
        // The invoice keeps the quote's total and points back to it through iz_ponudbe_id.
        assertEquals(listOf(118.0, "racun", quote.getInt("id"), 118.0),
            listOf(quote.getDouble("skupaj"), invoice.getString("tip"), invoice.getInt("iz_ponudbe_id"), invoice.getDouble("skupaj")))
    }

    /** A quote on the server and its dialog, as the admin opens it from the list. */
    private fun openQuote(): Pair<AdminActivity, org.json.JSONObject> {
        // One item, 2 × 50 = 100, put straight on the server with a recipient email for the send
        // test.
        val quote = server.add("interni-racuni", org.json.JSONObject().put("tip", "ponudba").put("stevilka", "P-2026-1").put("datum", "2026-12-01")
            .put("prejemnik", org.json.JSONObject().put("naziv", "Občina Idrija").put("email", "obcina@example.si"))
            .put("postavke", org.json.JSONArray().put(org.json.JSONObject().put("opis", "Vodenje").put("kolicina", 2).put("cena", 50).put("skupaj", 100)))
            .put("skupaj", 100))
        val admin = openTab("Ponudbe in računi")
        tapCard(admin) { it.startsWith("P-2026-1") }
        until { runCatching { dialogText("PDF") }.isSuccess }
        return admin to quote
    }

    @Test
    fun aDocumentsPdfRenderedByTheServerOpensThroughTheFileProvider() {
        val (admin, _) = openQuote()
        dialogText("PDF").performClick()
        until { shadowOf(admin).peekNextStartedActivity() != null }
        val view = shadowOf(admin).nextStartedActivity
        val pdf = java.io.File(admin.cacheDir, "posodobitve/dokument-P-2026-1.pdf").readText()
        // The file is written under cacheDir/posodobitve and shared through the provider's
        // predpomnilnik path. The name is checked without the č, as it appears in the rendered
        // file.
        assertEquals(listOf("content://si.pelravia.mejniki.fileprovider/predpomnilnik/posodobitve/dokument-P-2026-1.pdf", "application/pdf", true, true),
            listOf(view.data.toString(), view.type, pdf.startsWith("%PDF"), pdf.contains("Obcina Idrija")))
    }

    @Test
    fun aDocumentIsSentByEmail() {
        val (_, quote) = openQuote()
        dialogText("Pošlji").performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val (email, message) = views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<EditText>()
        // The address is filled in from the quote's recipient.
        assertEquals("obcina@example.si", email.text.toString())
        message.setText("Pošiljamo ponudbo.")
        dialogText("Pošlji").performClick()
        // Waits on the record server.add returned, which gains poslano_at once the send is
        // handled.
        until { quote.has("poslano_at") }
        assertEquals(listOf("obcina@example.si", "Pošiljamo ponudbo."), server.messages().single().let { listOf(it.getString("email"), it.getString("sporocilo")) })
    }

    @Test
    fun moreThanThreeEInvoiceFilesAreUploadedOnlyWithAZip() {
        val (admin, quote) = openQuote()
        fun pick(vararg names: String) = pickFiles(admin, "Pripni eračun", *names)
        // Four files without a ZIP among them are refused with a toast.
        pick("a.pdf", "b.xml", "c.xml", "d.xml")
        assertEquals("Izberi ZIP ali največ tri datoteke.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        // With a ZIP among them all four upload, and the first stored is the ZIP, kind eracun.
        pick("eracun.zip", "b.xml", "c.xml", "d.xml")
        until { server.records("priponke").size == 4 }
        assertEquals(listOf(quote.getInt("id"), "eracun", "eracun.zip"), server.records("priponke").first().let { listOf(it.getInt("racun_id"), it.getString("vrsta"), it.getString("izvirno_ime")) })
    }

    @Test
    fun aQuoteAttachmentOpensAndIsRemoved() {
        val (admin, _) = openQuote()
        pickFiles(admin, "Pripni ponudbo", "ponudba.pdf")
        until { runCatching { dialogText("Ponudba · ponudba.pdf") }.isSuccess }
        dialogText("Ponudba · ponudba.pdf").performClick()
        until { shadowOf(admin).peekNextStartedActivity() != null }
        assertEquals(listOf("application/pdf", "ponudba.pdf"),
            listOf(shadowOf(admin).nextStartedActivity.type, java.io.File(admin.cacheDir, "posodobitve/ponudba.pdf").readText()))
        // ✕ removes the attachment on the server.
        dialogText("✕").performClick()
        until { server.records("priponke").isEmpty() }
        assertEquals(0, server.records("priponke").size)
    }

    /** Picks files of these names (and contents) with the document dialog's button [label]. */
    private fun pickFiles(admin: AdminActivity, label: String, vararg names: String) {
        dialogText(label).performClick()
        // The picker is taken off both started lists, so later peeks see only what the dialog
        // itself opens.
        val request = shadowOf(admin).nextStartedActivityForResult.also { shadowOf(admin).nextStartedActivity }
        val uris = names.map { name -> androidx.core.content.FileProvider.getUriForFile(admin, "si.pelravia.mejniki.fileprovider",
            java.io.File(admin.cacheDir, name).apply { writeText(name) }) }
        // The first picked file builds the clip and the rest are added as items, so every file
        // arrives in clipData.
        val clip = android.content.ClipData.newRawUri("", uris[0]).apply { uris.drop(1).forEach { addItem(android.content.ClipData.Item(it)) } }
        shadowOf(admin).receiveResult(request.intent, android.app.Activity.RESULT_OK, android.content.Intent().apply { clipData = clip })
    }

    @Test
    fun aDocumentIsDeletedAfterConfirmation() {
        val (admin, _) = openQuote()
        dialogText("Izbriši").performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        // Also waits for the empty-list text, so the check runs after the list has refreshed.
        until { server.records("interni-racuni").isEmpty() && views(admin.window.decorView).filterIsInstance<TextView>().any { it.text == "Ni dokumentov." } }
        assertEquals(0, server.records("interni-racuni").size)
    }

    /** A draft post on the server, opened in the editor from the posts' list. */
    private fun openDraft(): Pair<AdminActivity, org.json.JSONObject> {
        val draft = server.add("objave", org.json.JSONObject().put("naslov", "Pohod ob meji").put("povzetek", "V soboto.")
            .put("vsebina", "<p>Zbor ob osmih.</p>").put("objavljen", false).put("datum_objave", "2026-12-01T08:00"))
        val admin = openTab("Objave")
        tapCard(admin) { it == "Pohod ob meji" }
        until { runCatching { dialogText("Objavi") }.isSuccess }
        return admin to draft
    }

    @Test
    fun aDraftIsPublishedWithBoldTextAndACoverFromTheGallery() {
        val (admin, draft) = openDraft()
        val editor = views(ShadowDialog.getLatestDialog().window!!.decorView)
        val body = editor.filterIsInstance<EditText>()[2]
        // Selects the first four characters, Zbor, which B then makes bold.
        body.setSelection(0, 4)
        dialogText("B").performClick()
        editor.filterIsInstance<android.widget.ImageView>().first { it.contentDescription == "Iz galerije" }.performClick()
        val request = shadowOf(admin).nextStartedActivityForResult
        val cover = androidx.core.content.FileProvider.getUriForFile(admin, "si.pelravia.mejniki.fileprovider",
            java.io.File(admin.cacheDir, "naslovna.jpg").apply { writeText("jpeg") })
        shadowOf(admin).receiveResult(request.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(cover))
        dialogText("Objavi").performClick()
        until { draft.optBoolean("objavljen") && draft.has("naslovna_slika") }
        // The cover is stored under /slike/ by its file name. The saved body has the bold tag and
        // no <br>.
        assertEquals(listOf(true, "/slike/naslovna.jpg", true, false), listOf(draft.getBoolean("objavljen"), draft.getString("naslovna_slika"),
            draft.getString("vsebina").contains("<b>Zbor</b>"), draft.getString("vsebina").contains("<br>")))
        until { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Objava shranjena", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPostIsDeleted() {
        openDraft()
        dialogText("Briši").performClick()
        until { server.records("objave").isEmpty() }
        assertEquals(0, server.records("objave").size)
    }

    @Test
    fun theSalesShowOpenOrdersTotalsByProductAndThePurchases() {
        // nalepka is priced 2.5, so the order of 4 below comes to 10,00 €.
        server.catalogue(org.json.JSONObject().put("cene", org.json.JSONObject().put("nalepka", 2.5)))
        val admin = openTab("Trgovina") {
            // The order is placed through the API as the logged-in super admin, before the panel
            // opens.
            app.fort.api.FortApi.instance.request("POST", "/api/users/narocilo",
                """{"postavke":[{"izdelek":"nalepka","kolicina":4}],"dostava":"osebno"}""")
        }
        fun texts() = views(admin.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }
        until { "Ana Novak" in texts() && "Nakupi" in texts() }
        assertEquals(listOf(true, true, true), listOf("10,00 €" in texts(), "nalepka · 4 · 10,00 €" in texts(),
            texts().any { it.startsWith("ORG-1 · ") && it.endsWith(" · oddano") }))
    }

    @Test
    fun theUsersAreSortedByTheChosenColumnBothWays() {
        server.addUser("mojca@example.si", "Geslo123!", "Mojca", "Kranjc", "uporabnik")
        val admin = openTab("Uporabniki")
        fun texts() = views(admin.window.decorView).filterIsInstance<TextView>()
        fun names() = texts().map { it.text.toString() }.filter { it == "Ana Novak" || it == "Mojca Kranjc" }
        until { names().size == 2 && texts().any { it.text.toString() == "Priimek" } }
        // The first tap sorts by surname descending, Novak before Kranjc, marked ▼. The second tap
        // turns it ascending, marked ▲.
        texts().first { it.text.toString() == "Priimek" }.performClick()
        assertEquals(listOf("Ana Novak", "Mojca Kranjc"), names())
        texts().first { it.text.toString() == "Priimek ▼" }.performClick()
        assertEquals(listOf("Mojca Kranjc", "Ana Novak"), names())
        assertEquals(true, texts().any { it.text.toString() == "Priimek ▲" })
    }

    @Test
    fun anInvitationIsSentAgainToAUserWhoNeverLoggedIn() {
        // verified false stands for a user who never logged in, the case where the resend button
        // is offered.
        val mojca = server.addUser("mojca@example.si", "Geslo123!", "Mojca", "Kranjc", "uporabnik").put("verified", false)
        val admin = openTab("Uporabniki")
        tapCard(admin) { it == "Mojca Kranjc" }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        dialogText("Ponovno pošlji povabilo").performClick()
        until { mojca.optBoolean("povabilo_poslano") }
        assertEquals(true, mojca.optBoolean("povabilo_poslano"))
    }
}
