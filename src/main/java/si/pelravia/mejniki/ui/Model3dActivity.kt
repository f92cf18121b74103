package si.pelravia.mejniki.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import app.databinding.Model3dBinding
import app.fort.api.FortApi
import app.tasks.Analytics
import app.tasks.WebBackCallback
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * 3D model vozlišča ("id", "fort" v namenu) v spletnem pregledovalniku portala. Tipka nazaj
 * najprej gre nazaj po zgodovini pregledovalnika (WebBackCallback).
 */
class Model3dActivity : AppCompatActivity() {
    lateinit var binding: Model3dBinding

    val b: Model3dBinding
        get() = binding

    // jezik in velikost pisave, kot ju izberejo nastavitve (kot ProfilActivity)
    override fun attachBaseContext(newBase: android.content.Context) = super.attachBaseContext(a3.Comparisons.wrapLocale(newBase))

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.init(this)
        binding = Model3dBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val id = intent.getIntExtra("id", 0)
        val fort = intent.getStringExtra("fort") ?: "mejniki"

        val url = FortApi.serverUrl(
            "https://portal.example/fort/3d/$id".toHttpUrl().newBuilder()
                .addQueryParameter("fortifikacija", fort)
                .addQueryParameter("vgrajeno", "1")
                .build()
        )
        // Pregledovalnik dobi isti piškotek seje kot zahteve aplikacije
        val token = Analytics.token()
        if (token != null) {
            CookieManager.getInstance().setCookie(url.scheme + "://" + url.host, "user_token=$token")
        }
        val web = binding.webView
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        web.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, loaded: String?) {
                binding.progress.visibility = View.GONE
            }
        }
        onBackPressedDispatcher.addCallback(this, WebBackCallback(web, this))
        web.loadUrl(url.toString())
    }

    override fun onDestroy() {
        binding.webView.destroy()
        super.onDestroy()
    }
}
