package si.pelravia.mejniki.ui

import android.content.Intent
import android.os.Looper
import app.tasks.Analytics
import app.tasks.Languages
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import portal.PortalServer

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest : WithPortal() {
    @Before
    fun aModerator() {
        // The account the tests log in with, with the moderator role.
        server.addUser("ana@example.si", "Skrivno1!", "Ana", "Novak", "moderator")
    }

    @After
    fun slovenianAgain() {
        // The language is shared across tests, so it is set back after each one.
        Languages.currentLanguage = "sl"
    }

    private fun logIn(email: String, geslo: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.binding.emailInput.setText(email)
        activity.binding.passwordInput.setText(geslo)
        activity.binding.loginButton.performClick()
        return activity
    }

    @Test
    fun rightPasswordStoresTheLoginAndOpensTheMainScreen() {
        val activity = logIn("ana@example.si", "Skrivno1!")
        until { activity.isFinishing }

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // After success the credentials, first name and role are kept in the app's preferences.
        assertEquals("ana@example.si", Analytics.prefs.getString("cred_email", null))
        assertEquals("Skrivno1!", Analytics.prefs.getString("cred_geslo", null))
        assertEquals("Ana", Analytics.prefs.getString("ime", null))
        assertTrue(Analytics.prefs.getBoolean("moderator", false))
        // The session token is stored as a 36-character string.
        assertEquals(36, Analytics.token()!!.length)
        assertEquals("Ana", server.user("ana@example.si").getString("ime"))

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val tabs = main.binding.run { listOf(mapTab, compassTab, dataTab, postsTab) }
        assertEquals(listOf("KARTA", "KOMPAS", "PODATKI", "OBJAVE"), tabs.map { it.text.toString() })
    }

    @Test
    fun wrongPasswordShowsTheServersMessageInTheChosenLanguage() {
        // The same wrong password twice. The message follows the language chosen before the
        // request.
        val sl = logIn("ana@example.si", "napacno")
        until { sl.binding.errorText.text.isNotEmpty() }
        assertEquals("Napačen email ali geslo", sl.binding.errorText.text.toString())

        Languages.currentLanguage = "en"
        val en = logIn("ana@example.si", "napacno")
        until { en.binding.errorText.text.isNotEmpty() }
        assertEquals("Wrong e-mail or password", en.binding.errorText.text.toString())
        // A failed login stores nothing and opens nothing.
        assertNull(Analytics.prefs.getString("cred_email", null))
        assertNull(shadowOf(en).nextStartedActivity)
    }

    @Test
    fun anEmptyFieldIsRefusedBeforeAnyRequest() {
        // An empty password is refused locally, so no request is made and no token exists.
        val activity = logIn("ana@example.si", "")
        assertEquals("Vnesi e-pošto in geslo", activity.binding.errorText.text.toString())
        assertNull(Analytics.token())
    }

    @Test
    fun storedCredentialsLogInByThemselves() {
        // Credentials written straight into "seja". The login screen must use them with no input
        // and go on to the main screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("seja", 0).edit()
            .putString("cred_email", "ana@example.si").putString("cred_geslo", "Skrivno1!").commit()
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        until { activity.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun theEyeShowsAndHidesThePassword() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.binding.togglePassword.performClick()
        // 145 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_VISIBLE_PASSWORD (144); 129 is
        // TYPE_CLASS_TEXT plus TYPE_TEXT_VARIATION_PASSWORD (128).
        assertEquals(145, activity.binding.passwordInput.inputType)
        activity.binding.togglePassword.performClick()
        assertEquals(129, activity.binding.passwordInput.inputType)
    }

    @Test
    fun resetButtonOpensThePortalsResetPage() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.binding.resetButton.performClick()
        val next = shadowOf(activity).nextStartedActivity
        // Password reset is left to the portal's page, opened with a view intent on its reset tab.
        assertEquals(Intent.ACTION_VIEW, next.action)
        assertEquals("https://portal.example/login.html?tab=pozabljeno", next.dataString)
    }
}
