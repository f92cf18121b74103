package app.tasks

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ProfileScreen.fetchRemoteJson(expectedKey: String) {
    // A failure counts the same as no result and leaves shippingQuote unchanged.
    val result = runCatching {
        withContext(Dispatchers.IO) { fetchPostageQuote() }
    }.getOrNull()
    // Uveljavi rezultat samo, če ključ medtem ni bil zamenjan.
    if (lastShippingKey == expectedKey && result != null) {
        shippingQuote = result
        refreshCart()
    }
}
