package app.tasks

import android.widget.EditText
import app.util.Strings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** Shrani e-pošto iz [input] s podatki profila [profil] ([ContactSaver]) in znova naloži profil. */
internal suspend fun ProfileScreen.savePendingJson(input: EditText, profil: JSONObject) {
    try {
        withContext(Dispatchers.IO) { runJob<Any?>(ContactSaver(profil, input, null)) }
        showToast(Strings.pick("Podatki shranjeni.", "Saved."))
        loadProfile()
    } catch (e: Exception) {
        showToast(e.message ?: "Error")
    }
}
