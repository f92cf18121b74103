package si.pelravia.mejniki.ui

import android.widget.Button
import android.widget.EditText
import android.app.AlertDialog
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Notifications: a moderator decides on the proposals waiting for review, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ObvestilaActivityTest : WithPortal() {
    /**
     * Lazy, so the node is created with the first proposal and every proposal in a test points to
     * that same node.
     */
    private val stone by lazy { server.add("vozlisca", JSONObject().put("fortifikacija", "mejniki").put("naziv", "34").put("ohranjenost", "ohranjen")) }

    /**
     * Each proposal changes only ohranjenost, from "ohranjen" to the given value.
     */
    private fun proposal(value: String) = server.add("predlogi", JSONObject().put("vozlisce_id", stone.getInt("id")).put("status", "caka")
        .put("tip", "urejanje").put("fortifikacija", "mejniki").put("vozlisce_naziv", "34")
        .put("spremembe", JSONArray().put(JSONObject().put("polje", "ohranjenost").put("staro", "ohranjen").put("novo", value))))

    /** Two proposals waiting, and the notifications screen as a moderator opens it. */
    private fun twoProposalsForAModerator(): Triple<ObvestilaActivity, JSONObject, JSONObject> {
        // Both proposals exist before login and before the screen opens, so its first load lists
        // both.
        val first = proposal("odstranjen")
        val second = proposal("ni_najden")
        server.loginAs("moderator")
        return Triple(Robolectric.buildActivity(ObvestilaActivity::class.java).setup().get(), first, second)
    }

    @Test
    fun aModeratorApprovesOneProposalAndRejectsTheOtherWithAComment() {
        val (screen, first, second) = twoProposalsForAModerator()
        fun buttons(label: String) = views(screen.window.decorView).filterIsInstance<Button>().filter { it.text == label }
        until { buttons("Potrdi").size == 2 }
        // The buttons follow the list order, so the first one belongs to the first proposal and
        // the last one to the second.
        buttons("Potrdi").first().performClick()
        until { first.optString("status") == "potrjen" }
        buttons("Zavrni").last().performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The reject dialog holds exactly one text field, for the comment.
        views(dialog.window!!.decorView).filterIsInstance<EditText>().single().setText("Ni dokaza.")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until { second.optString("status") == "zavrnjen" }
        // Approving applies the change to the node. The rejected change leaves it as the first
        // approval set it.
        assertEquals(listOf("odstranjen", "zavrnjen", "Ni dokaza."),
            listOf(stone.getString("ohranjenost"), second.getString("status"), second.getString("komentar")))
    }

    @Test
    fun theSelectedProposalsAreApprovedTogether() {
        val (screen, first, second) = twoProposalsForAModerator()
        until { views(screen.window.decorView).filterIsInstance<android.widget.CheckBox>().size == 2 }
        // Every checkbox is ticked, so both proposals are selected.
        views(screen.window.decorView).filterIsInstance<android.widget.CheckBox>().forEach { it.performClick() }
        screen.binding.approveSelectedButton.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until { second.optString("status") == "potrjen" }
        assertEquals(listOf("potrjen", "potrjen"), listOf(first.getString("status"), second.getString("status")))
    }

    @Test
    fun aModeratorSeesTheWaitingCountOnTheBellWhichOpensTheProposals() {
        proposal("odstranjen"); proposal("ni_najden")
        server.loginAs("moderator")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // For a moderator, the bell counts the proposals waiting for a decision.
        until { main.binding.badgeCount.text == "2" }
        main.binding.notificationsButton.performClick()
        assertEquals(listOf("2", ObvestilaActivity::class.java.name),
            listOf(main.binding.badgeCount.text.toString(), shadowOf(main).nextStartedActivity.component!!.className))
    }

    @Test
    fun aProposalsNodeOpensOnTheEditScreen() {
        val (screen, first, _) = twoProposalsForAModerator()
        until { views(screen.window.decorView).filterIsInstance<Button>().any { it.text == "Odpri" } }
        views(screen.window.decorView).filterIsInstance<Button>().first { it.text == "Odpri" }.performClick()
        val edit = shadowOf(screen).nextStartedActivity
        // Opening a proposal passes its node's id, name and fortification to the edit screen.
        assertEquals(listOf(EditActivity::class.java.name, stone.getInt("id"), "34", "mejniki"),
            listOf(edit.component!!.className, edit.getIntExtra("id", 0), edit.getStringExtra("naziv"), edit.getStringExtra("fort")))
    }

    @Test
    fun aUserSeesTheDecisionsOnTheirOwnProposalsWhichAreThenRead() {
        val user = server.loginAs("uporabnik")
        // This is the user's own decided proposal. The one below belongs to someone else, and the
        // third is the user's own but not yet decided.
        val own = proposal("odstranjen").put("uporabnik_id", user.getInt("id")).put("status", "zavrnjen").put("komentar", "Ni dokaza.")
        val others = proposal("ni_najden").put("uporabnik_id", 99)
        val waiting = proposal("ni_najden").put("uporabnik_id", user.getInt("id")) // its decision is still to be read later
        val screen = Robolectric.buildActivity(ObvestilaActivity::class.java).setup().get()
        fun texts() = views(screen.window.decorView).filterIsInstance<android.widget.TextView>().map { it.text.toString() }
        until { own.optBoolean("prebrano") }
        // Both of the user's own proposals are listed, but only the decided one is marked read.
        // Other users' proposals are neither shown nor marked.
        assertEquals(listOf(true, 2, false, false), listOf("Komentar: Ni dokaza." in texts(), texts().count { it.startsWith("34 · ") },
            others.has("prebrano"), waiting.has("prebrano")))
    }

    @Test
    fun reloadShowsAProposalThatCameLaterAndBackCloses() {
        proposal("odstranjen")
        server.loginAs("moderator")
        val screen = Robolectric.buildActivity(ObvestilaActivity::class.java).setup().get()
        fun approveButtons() = views(screen.window.decorView).filterIsInstance<Button>().count { it.text == "Potrdi" }
        until { approveButtons() == 1 }
        proposal("ni_najden")
        // Refresh loads again from the server, picking up the proposal added after the screen
        // opened.
        screen.binding.refreshButton.performClick()
        until { approveButtons() == 2 }
        screen.binding.backButton.performClick()
        assertEquals(listOf(2, true), listOf(approveButtons(), screen.isFinishing))
    }

    @Test
    fun aUsersBellCountsTheDecisionsNotYetReadUntilTheyAreSeen() {
        val user = server.loginAs("uporabnik")
        proposal("odstranjen").put("uporabnik_id", user.getInt("id")).put("status", "potrjen")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        until { controller.get().binding.badgeCount.text == "1" }
        controller.get().binding.notificationsButton.performClick()
        controller.pause()
        // The intent the bell started is run by hand, since nothing launches it on its own here.
        Robolectric.buildActivity(ObvestilaActivity::class.java, shadowOf(controller.get()).nextStartedActivity).setup()
        until { server.records("predlogi").single().optBoolean("prebrano") }
        // Coming back to the main screen counts again, and a count of zero hides the badge.
        controller.resume()
        until { controller.get().binding.badgeCount.visibility == android.view.View.GONE }
        assertEquals(android.view.View.GONE, controller.get().binding.badgeCount.visibility)
    }
}
