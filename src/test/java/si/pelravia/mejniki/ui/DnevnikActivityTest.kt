package si.pelravia.mejniki.ui

import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The activity log, opened from the profile. */
@RunWith(RobolectricTestRunner::class)
class DnevnikActivityTest {
    @Test
    fun theLogListsItsGoodLinesNewestFirstAndSkipsABadOne() {
        // Entries at t 1000 and 2000 with an unparsable line between them. The bad line must be
        // skipped, not end the read.
        File(RuntimeEnvironment.getApplication().filesDir, "dnevnik.jsonl").writeText(
            """{"t":1000,"s":1,"v":"OK","b":"Poslano"}""" + "\nni json\n" + """{"t":2000,"s":2,"v":"NAPAKA","b":"Ni povezave"}""" + "\n"
        )
        val profile = Robolectric.buildActivity(ProfilActivity::class.java).setup().get()
        profile.b.activityLogButton.performClick()
        // The diary is built from the intent the profile actually started.
        val diary = Robolectric.buildActivity(DnevnikActivity::class.java, shadowOf(profile).nextStartedActivity).setup().get()
        fun bodies() = (0 until diary.b.list.childCount).map { ((diary.b.list.getChildAt(it) as ViewGroup).getChildAt(1) as TextView).text.toString() }
        // Wait for the older entry, which is the last one to appear.
        until { "Poslano" in bodies() }
        // the profile's own entry (opening it) is the newest
        assertEquals(listOf("Ni povezave", "Poslano"), bodies().takeLast(2))
    }
}
