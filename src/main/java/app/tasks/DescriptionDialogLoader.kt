/*
 * Fetches the milestone's node on the IO dispatcher and reads its "besedilo" text back on the
 * caller's context. It then either shows a short toast saying there is no long description, or
 * renders the text as HTML in a scrollable dialog titled with the milestone name.
 */
package app.tasks

import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.core.text.HtmlCompat
import app.util.Strings
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import si.pelravia.mejniki.ui.MainActivity

/** Loads the full entry description and shows it in a dialog. */
class DescriptionDialogLoader(
    private val activity: MainActivity,
    private val milestone: TableRow
) {
    suspend operator fun invoke() {
        // runCatching turns any exception thrown by the job into null, so a failed fetch ends up
        // in the same no-description branch as missing text.
        val data = runCatching { withContext(Dispatchers.IO) { runJob<JSONObject>(FetchFortNode(milestone, null)) } }
            .getOrNull()

        // A JSON null counts as no description
        val opis = data?.takeUnless { it.isNull("besedilo") }?.optString("besedilo").orEmpty()
        // Null data, a JSON null, a missing key, or text made only of whitespace all reach this
        // branch, and no dialog is built.
        if (opis.isBlank()) {
            Toast.makeText(activity, Strings.pick("Ni dolgega opisa", "No full description"),
                Toast.LENGTH_SHORT).show()
            return
        }

        // Converts 16 dp to pixels: at density 2.0 this gives 32 px on the sides and 16 px on the
        // top and bottom.
        val pad = (16 * activity.resources.displayMetrics.density).toInt()
        val tv = TextView(activity).apply {
            text = HtmlCompat.fromHtml(opis, HtmlCompat.FROM_HTML_MODE_COMPACT)
            textSize = 15f
            setPadding(pad, pad / 2, pad, pad / 2)
        }

        // Wrapping the text in a ScrollView lets long descriptions scroll inside the dialog.
        val msg = ScrollView(activity).apply { addView(tv) }
        MaterialAlertDialogBuilder(activity)
            .setTitle(milestone.name)
            .setView(msg)
            .setPositiveButton(Strings.pick("Zapri", "Close"), null)
            .show()
    }
}
