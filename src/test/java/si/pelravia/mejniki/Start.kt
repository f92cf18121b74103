package si.pelravia.mejniki

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import portal.PortalServer
import si.pelravia.mejniki.ui.LoginActivity
import si.pelravia.mejniki.ui.until

/**
 * The app's start (README): the stand-in server with one user, LoginActivity launched in Robolectric, the user's login
 * typed and sent, and what each screen then shows printed. Run with `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        PortalServer().use { server ->
            server.addUser("clan@example.si", "Mejnik2024!", "Marko", "Kos", "uporabnik")
            // Set before LoginActivity is built, so the address is already in place when the
            // activity starts.
            System.setProperty("mejniki.streznik", server.url)
            val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
            show("Login", login)
            login.binding.emailInput.setText("clan@example.si")
            login.binding.passwordInput.setText("Mejnik2024!")
            login.binding.loginButton.performClick()
            until { login.isFinishing }
            val next: Intent? = shadowOf(login).nextStartedActivity
            // No started activity means the login did not go through, so the login screen is
            // printed again with its message.
            if (next == null) {
                show("Login", login)
                return
            }
            // The next screen is built from the started intent's class name and gets that intent,
            // so its extras reach it without naming the class here.
            val main = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next)
                .setup().get()
            // the access is refreshed as the main screen starts (an unpaid user: the free version's notice)
            until { main.findViewById<View>(R.id.accessNotice)?.isShown == true }
            show(main.javaClass.simpleName, main)
        }
    }

    private fun show(title: String, activity: Activity) {
        println("== $title")
        fun walk(view: View) {
            // A hidden view and everything inside it are skipped.
            if (view.visibility != View.VISIBLE) return
            // An empty field prints its hint instead. One with neither text nor hint prints only
            // its class name.
            if (view is TextView) println("[${view.javaClass.simpleName}] ${view.text.ifEmpty { view.hint ?: "" }}")
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
    }
}
