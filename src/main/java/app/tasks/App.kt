package app.tasks

import android.app.Application
import app.fort.api.FortApi
import coil.Coil
import coil.ImageLoader
import org.json.JSONArray
import org.json.JSONObject

/** Aplikacija: nastavitve seje in povratni klici za vse zaslone. */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // The session settings must exist before any screen reads Analytics.prefs.
        Analytics.init(this)
        // Without a saved choice the texts are shown in "sl".
        Languages.currentLanguage = getSharedPreferences("nastavitve", MODE_PRIVATE).getString("jezik", null) ?: "sl"
        registerActivityLifecycleCallbacks(ScreenSecurityCallbacks())
        registerActivityLifecycleCallbacks(LifecycleCallbacks())
        // slike s strežnika portala nalaga Coil z odjemalcem aplikacije (naslov iz nastavitve, piškotek seje)
        Coil.setImageLoader(ImageLoader.Builder(this).okHttpClient(FortApi.client).build())
    }

    /** API portala, kot ga kličejo opravila. */
    object api {
        object auth {
            fun login(email: String, geslo: String) = FortApi.login(email, geslo)

            fun profil(): JSONObject = FortApi.instance.fetchProfile()
        }

        /** Imenik članov društva. */
        object clani {
            /**
             * The response body must be a JSON array; anything else throws JSONException.
             */
            fun list(): JSONArray = JSONArray(FortApi.instance.request("GET", "/api/users/imenik", null))
        }
    }
}
