package app.tasks

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class JsonLoader(private val owner: ProfileScreen) {

    suspend fun load() {
        val json: JSONObject? = runCatching {
            withContext(Dispatchers.IO) {
                FetchTask(2).invoke()
            }
        }.getOrNull()
        if (json != null) {
            owner.prices = json
            if (owner.basketBox != null) owner.refreshCart()
        }
    }
}
