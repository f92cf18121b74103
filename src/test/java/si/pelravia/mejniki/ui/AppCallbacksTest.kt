package si.pelravia.mejniki.ui

import android.view.View
import android.view.WindowManager.LayoutParams.FLAG_SECURE
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** What the application does for every screen: screen security by role and room for the system bars. */
@RunWith(RobolectricTestRunner::class)
class AppCallbacksTest : WithPortal() {
    @Test
    fun screensAreSecureButForModeratorsAndKeepClearOfTheSystemBars() {
        // An ordinary user's screen must carry FLAG_SECURE; the moderator check below shows the
        // flag depends on the role.
        server.loginAs("uporabnik")
        val screen = Robolectric.buildActivity(DnevnikActivity::class.java).setup().get()
        assertEquals(FLAG_SECURE, screen.window.attributes.flags and FLAG_SECURE)
        val content = screen.findViewById<View>(android.R.id.content)!!
        // Top 24 and bottom 48 system-bar insets must come back as the content view's top and
        // bottom padding.
        ViewCompat.dispatchApplyWindowInsets(content,
            WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 24, 0, 48)).build())
        assertEquals(listOf(24, 48), listOf(content.paddingTop, content.paddingBottom))

        // The role is read per screen: one built after this login has no FLAG_SECURE.
        server.loginAs("moderator")
        assertEquals(0, Robolectric.buildActivity(DnevnikActivity::class.java).setup().get().window.attributes.flags and FLAG_SECURE)
    }
}
