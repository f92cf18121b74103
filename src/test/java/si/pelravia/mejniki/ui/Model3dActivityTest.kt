package si.pelravia.mejniki.ui

import android.content.Intent
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import app.tasks.JsBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The 3D views: an object's model from the portal, and the terrain under the map from the app's assets. */
@RunWith(RobolectricTestRunner::class)
class Model3dActivityTest : WithPortal() {
    @Test
    fun theModelOpensWithTheSessionAndBackGoesThroughTheViewersHistoryFirst() {
        server.loginAs("uporabnik")
        val intent = Intent(RuntimeEnvironment.getApplication(), Model3dActivity::class.java).putExtra("id", 7).putExtra("fort", "alpski_zid")
        val model = Robolectric.buildActivity(Model3dActivity::class.java, intent).setup().get()
        // The id goes into the path and the fortification into the query, with vgrajeno=1 added.
        assertEquals("${server.url}/fort/3d/7?fortifikacija=alpski_zid&vgrajeno=1", shadowOf(model.b.webView).lastLoadedUrl)
        // The session cookie is set for the server before the page loads, so the viewer opens
        // logged in.
        assertTrue(CookieManager.getInstance().getCookie(server.url).startsWith("user_token="))
        // The page-load callbacks must run before the progress indicator can hide.
        shadowOf(model.b.webView).performSuccessfulPageLoadClientCallbacks()
        model.b.webView.loadUrl("${server.url}/fort/3d/8") // a link followed in the viewer, loaded
        until { model.b.progress.visibility == android.view.View.GONE }
        assertEquals(android.view.View.GONE, model.b.progress.visibility)
        shadowOf(model.b.webView).setCanGoBack(true)
        model.onBackPressedDispatcher.onBackPressed()
        // Back first steps through the viewer's own history: one goBack and the screen stays open.
        assertEquals(listOf(1, false), listOf(shadowOf(model.b.webView).goBackInvocations, model.isFinishing))
        shadowOf(model.b.webView).setCanGoBack(false)
        model.onBackPressedDispatcher.onBackPressed()
        // With no history left, back closes the screen.
        assertEquals(true, model.isFinishing)
    }

    @Test
    fun theTerrainShowsTheAssetPageAtTheMapsPositionAndItsBridgeAnswersFromTheMap() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        until { main.map.style != null }
        main.map.loadMilestonesJson("""{"type":"FeatureCollection","features":[]}""")
        main.binding.terrainButton.performClick()
        val web = main.locationFinder!!.webView!!
        // The four camera values are destructured in the same order the URL query uses them.
        val (lat, lon, zoom, bearing) = main.map.cameraState.toList()
        val url = "https://appassets.local/web/terrain3d.html?lat=$lat&lon=$lon&zoom=$zoom&bearing=$bearing"
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // The page is answered by the view's own client from the app's assets, with no network
        // request.
        val page = shadowOf(web).webViewClient.shouldInterceptRequest(web, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })!!
        assertEquals("text/html", page.mimeType)
        assertTrue(page.data.reader().readText().contains("Android.podatek(ime)"))
        val bridge = shadowOf(web).getJavascriptInterface("Android") as JsBridge
        // The bridge hands the page the same milestone GeoJSON the map was given.
        assertEquals("""{"type":"FeatureCollection","features":[]}""", bridge.podatek("mejniki"))

        main.map.setBaseMap("otm")
        val js = shadowOf(web).lastEvaluatedJavascript
        // The call checks that the page defines the function, so a page without it gets no script
        // error.
        assertTrue(js.startsWith("window.nastaviPodlage && window.nastaviPodlage([{") && "opentopomap" in js)
        main.binding.terrainButton.performClick()
        // A second press closes the terrain view and drops the web view.
        assertNull(main.locationFinder!!.webView)
    }
}
