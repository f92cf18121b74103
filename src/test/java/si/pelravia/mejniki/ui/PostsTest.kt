package si.pelravia.mejniki.ui

import android.widget.TextView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Posts: the OBJAVE tab's cards and the post dialog, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class PostsTest : WithPortal() {
    @Test
    fun aPublishedPostAppearsAsACardAndOpensAndAMembersOnlyOneIsRefusedToAnUnpaidUser() {
        server.loginAs("uporabnik")
        // A members-only post, a published one, and a draft with "objavljen" false that must never
        // show as a card.
        server.add("objave", JSONObject().put("naslov", "Za člane").put("vidnost", "prijavljenim").put("vsebina", "<p>Skrito.</p>").put("datum_objave", "2026-05-01"))
        server.add("objave", JSONObject().put("naslov", "Pohod ob meji").put("povzetek", "V soboto gremo na Kolovrat.")
            .put("vsebina", "<p>Zbor ob <b>8.00</b>.</p>").put("datum_objave", "2026-06-01"))
        server.add("objave", JSONObject().put("naslov", "Osnutek").put("objavljen", false).put("datum_objave", "2026-06-02"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.postsTab.performClick()
        until { views(main.binding.postsContainer).filterIsInstance<TextView>().any { it.text == "Pohod ob meji" } }
        assertEquals(false, views(main.binding.postsContainer).filterIsInstance<TextView>().any { it.text == "Osnutek" })
        // The click listener sits on an ancestor of the title, so this walks up the parents to the
        // first view that has one.
        fun open(title: String) = generateSequence(views(main.binding.postsContainer).filterIsInstance<TextView>().first { it.text == title } as android.view.View) {
            it.parent as? android.view.View }.first { it.hasOnClickListeners() }.performClick()
        open("Pohod ob meji")
        until { ShadowDialog.getLatestDialog() != null }
        fun dialogTexts() = views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<TextView>().map { it.text.toString().trim() }
        until { "Zbor ob 8.00." in dialogTexts() }
        // The title, an empty line, the date as day. month. year without leading zeros, then the
        // body with its HTML tags removed.
        assertEquals(listOf("Pohod ob meji", "", "1. 6. 2026", "Zbor ob 8.00."), dialogTexts().take(4))

        ShadowDialog.getLatestDialog().dismiss()
        open("Za člane")
        // The user is logged in but not paid, so the members-only post gives a toast instead of a
        // dialog.
        until { ShadowToast.getTextOfLatestToast()?.startsWith("Objava") == true }
        assertEquals("Objava je na voljo samo članom (prijavljenim s poravnano članarino).", ShadowToast.getTextOfLatestToast())
    }
}
