/*
 * Compares the installed versionName with the verzija field of a JSON body fetched on the IO
 * dispatcher, then reports the result in a toast or a dialog. A missing or blank field gives a
 * failure toast and an exact string match gives an up-to-date dialog. Any other value offers a
 * download button that calls DownloadUrl.openDownloadUrl. The activity's editButton is re-enabled
 * in finally on every path, including the early return.
 */
package app.tasks

import android.widget.Toast
import app.util.Strings
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import si.pelravia.mejniki.ui.ProfilActivity

// Preveri, ali je na voljo novejsa verzija aplikacije, in o tem obvesti uporabnika.
internal suspend fun versionCheckTask(activity: ProfilActivity) {
    try {
        // runCatching turns a lookup failure into null, and the dialog then shows the version as
        // "?".
        val installed = runCatching {
            activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
        }.getOrNull()
        try {
            val body = withContext(Dispatchers.IO) { runJob<String>(VersionFetcher(2, null)) }
            // A missing or whitespace-only field becomes null here.
            val remote = JSONObject(body).optString("verzija").takeUnless { it.isBlank() }
            if (remote == null) {
                Toast.makeText(
                    activity,
                    Strings.pick("Preverjanje ni uspelo", "The check failed"),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            // This is plain string equality, so installed null, or 1.2 against 1.2.0, leads to the
            // update dialog.
            if (remote == installed) {
                MaterialAlertDialogBuilder(activity).run {
                    setMessage(
                        Strings.pick(
                            "Nameščeno imaš najnovejšo verzijo (v$installed).",
                            "You have the latest version installed (v$installed).",
                        )
                    )
                    setTitle("Posodobitve")
                    setPositiveButton(Strings.pick("V redu", "OK"), null)
                    show()
                }
            } else {
                MaterialAlertDialogBuilder(activity).run {
                    setMessage(
                        Strings.pick(
                            "Nameščena verzija: v${installed ?: "?"}\nNa voljo: v$remote",
                            "Installed version: v${installed ?: "?"}\nAvailable: v$remote",
                        )
                    )
                    setTitle(Strings.pick("Na voljo je posodobitev", "An update is available"))
                    setPositiveButton(Strings.pick("Prenesi", "Download")) { _, _ ->
                        DownloadUrl.openDownloadUrl(activity)
                    }
                    setNegativeButton("Pozneje", null)
                    show()
                }
            }
        } catch (e: Exception) {
            // Fetch and JSON parse errors end up here, and the exception message is shown in place
            // of the generic text when it has one.
            Toast.makeText(
                activity,
                e.message ?: Strings.pick("Preverjanje ni uspelo", "The check failed"),
                Toast.LENGTH_SHORT
            ).show()
        }
    } finally {
        activity.b.editButton.isEnabled = true
    }
}
