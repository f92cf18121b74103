package si.pelravia.mejniki.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.fort.api.FortApi
import app.tasks.Analytics
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import portal.PortalServer
import si.pelravia.mejniki.data.db.AppDatabase

/** Runs the main looper until [done] holds (at most 10 s), while the app's background work goes on. */
fun until(done: () -> Boolean) {
    // Gives up after 10 s without failing, so callers assert afterwards to report a timeout.
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        // The sleep gives the app's background threads time between passes over the main looper.
        Thread.sleep(10)
    }
}

/** Logs in as a new user with the given role (a paid member when [paid]), as the login screen and the profile leave it. */
fun PortalServer.loginAs(role: String, paid: Boolean = false): JSONObject {
    // Adds a new user on each call, with the role in the e-mail address.
    val user = addUser("$role@example.si", "Geslo123!", "Ana", "Novak", role).put("claninina_placana", paid)
    Analytics.init(RuntimeEnvironment.getApplication())
    FortApi.login(user.getString("email"), "Geslo123!")
    FortApi.instance.fetchProfile()
    return user
}

/** A test against the stand-in portal server, started for each test and named to the app by the setting. */
abstract class WithPortal {
    lateinit var server: PortalServer

    @Before
    fun startServer() {
        server = PortalServer()
        System.setProperty("mejniki.streznik", server.url)
        Analytics.cachedJson = null // a new process has not read the milestone layer yet
        // nor has FileProvider its roots, which it keeps per process (each test has its own data directory)
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @After
    fun stopServer() {
        // no dialog is left to be laid out by a frame that the main looper still holds when the next test starts
        org.robolectric.shadows.ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        server.close()
    }
}

/** AppDatabase keeps one instance per process; each test starts from its own file. */
fun freshDatabase() {
    // Closed before the field is cleared, so its file is not left open when the next test gets a
    // new instance.
    val field = AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
    (field.get(null) as AppDatabase?)?.close()
    field.set(null, null)
}

/** A view and all the views under it. */
fun views(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()
