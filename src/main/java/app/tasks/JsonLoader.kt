/*
 * Loads catalog JSON on the IO dispatcher into the screen's prices and refreshes the cart if a
 * basket box exists; a failure or null result leaves prices unchanged.
 */
package app.tasks

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class JsonLoader(private val owner: ProfileScreen) {

    suspend fun load() {
        val json: JSONObject? = runCatching {
            withContext(Dispatchers.IO) {
                runJob<JSONObject>(CatalogFetchJob(2, null))
            }
        }.getOrNull()
        if (json != null) {
            owner.prices = json
            if (owner.basketBox != null) owner.refreshCart()
        }
    }
}
