/*
 * Loads an item's JSON on the IO dispatcher and opens it on the map screen. An item of type mejnik
 * is opened as a marker matched by its code, and any other item is opened as a node with its
 * coordinates and a display name.
 */
package app.tasks

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import si.pelravia.mejniki.ui.MainActivity

class MarkerJsonHandler(
    val activity: MainActivity,
    val id: Int,
    val lat: Double,
    val lng: Double,
    val tmp: String?
) {

    suspend fun handle() {
        // fetch on IO
        val result = kotlin.runCatching {
            withContext(Dispatchers.IO) { runJob<JSONObject>(LoadItemJob(id, null)) }
        }.getOrNull() ?: return

        val naziv = result.optString("naziv")
        // A JSON null zdrm_id becomes an empty string, which cannot match the marker pattern, so
        // no marker is shown.
        val zdrmId = if (result.isNull("zdrm_id")) "" else result.optString("zdrm_id")
        val tip = result.optString("tip")

        if (tip == "mejnik") {
            // For MEJ-12-A, group 1 is 12, and it is passed with the name and full code to the
            // marker search.
            val pattern =
                Regex("^MEJ[-_]([^-]+)[-_](.+)$", RegexOption.IGNORE_CASE)
            val result1 = pattern.find(zdrmId)
            val milestone: Milestone? = if (result1 == null) {
                null
            } else {
                activity.karta.findMilestone(result1.groupValues[1], naziv, zdrmId)
            }
            // When the code does not match or no marker is found, nothing opens.
            if (milestone != null) activity.showMilestone(milestone)
        } else {
            val rawName = result.optString("fortifikacija")
            // A blank fortifikacija falls back to tmp, which may itself be null.
            val displayName = if (rawName.isBlank()) tmp else rawName
            activity.openNode(id, naziv, zdrmId, lat, lng, displayName)
        }
    }
}
