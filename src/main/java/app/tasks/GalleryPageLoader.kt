package app.tasks

import app.fort.api.FortApi
import app.fort.api.GalleryImage
import org.json.JSONArray
import org.json.JSONObject
import si.pelravia.mejniki.ui.GalerijaActivity
import java.net.URLEncoder

/**
 * Naloži naslednjo stran slik galerije (fortifikacija iz namena, izbrana mapa) s strežnika.
 * Vrne slike strani in ali jih je na strežniku še.
 */
fun loadImages(activity: GalerijaActivity): Pair<List<GalleryImage>, Boolean> {
    val fort = activity.intent.getStringExtra("fort") ?: "mejniki"
    // Pages start at 1 and follow from the items already loaded: with a page size of 30 and 60
    // items loaded, page 3 comes next.
    val stran = activity.items.size / GalerijaActivity.PAGE_SIZE + 1
    // Fortification and folder names are URL-encoded because they can hold spaces or letters like
    // š and č.
    val pot = StringBuilder("/api/fort/galerija?fortifikacija=").append(URLEncoder.encode(fort, "UTF-8"))
        .append("&stran=").append(stran)
        .append("&na_stran=").append(GalerijaActivity.PAGE_SIZE)
    activity.selectedFolder?.let { pot.append("&mapa=").append(URLEncoder.encode(it, "UTF-8")) }
    val json = JSONObject(FortApi.fetchText(pot.toString()))
    val slike = json.optJSONArray("slike") ?: JSONArray()
    val list = ArrayList<GalleryImage>()
    for (i in 0 until slike.length()) {
        val o = slike.getJSONObject(i)
        // Images without a usable address are skipped.
        val url = FortApi.absoluteUrl(o.optString("url")) ?: continue
        list.add(GalleryImage(url, o.optString("naslov"), o.optInt("vozlisce_id")))
    }
    // A missing "vec" counts as no more pages.
    return Pair(list, json.optBoolean("vec", false))
}

/** Naloži imena map galerije za fortifikacijo. */
fun loadGalleryFolders(fort: String): ArrayList<String> {
    // The response must be a JSON array of strings; anything else throws JSONException.
    val arr = JSONArray(FortApi.fetchText("/api/fort/galerija/mape?fortifikacija=" + URLEncoder.encode(fort, "UTF-8")))
    val list = ArrayList<String>()
    for (i in 0 until arr.length()) list.add(arr.getString(i))
    return list
}
