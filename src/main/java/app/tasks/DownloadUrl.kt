package app.tasks

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import app.fort.api.FortApi
import app.util.Strings
import okhttp3.HttpUrl.Companion.toHttpUrl

/** Naslov, s katerega se prenese nova verzija aplikacije, in njegovo odpiranje v brskalniku. */
object DownloadUrl {

    /** Paket aplikacije na strežniku portala (nastavitev strežnika velja tudi tu). */
    private fun apkUrl(): String = FortApi.serverUrl("https://portal.example/apk/zdrm.apk".toHttpUrl()).toString()

    /** Odpre prenos nove verzije v brskalniku; brez brskalnika to pove uporabniku. */
    @JvmStatic
    fun openDownloadUrl(activity: Activity) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl())))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, Strings.pick("Ni aplikacije za odpiranje povezave: ", "No app to open the link: ") + apkUrl(),
                Toast.LENGTH_LONG).show()
        }
    }
}
