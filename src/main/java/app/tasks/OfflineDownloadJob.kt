/*
 * Downloads the selected FortItem entries one after another on the IO dispatcher, showing item
 * name and position in a status line. A failure on one item shows a toast and continues with the
 * next. Afterwards it hides the status, re-enables the button, clears the selection and rebuilds
 * the list.
 */
package app.tasks

import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.PrenosOfflineActivity
import app.util.Strings

/** Prenese vse izbrane elemente drugega za drugim in sproti prikazuje napredek. */
suspend fun OfflineDownloadJob(activity: PrenosOfflineActivity) {
    val izbrani = activity.items.filterIsInstance<FortItem>().filter { it in activity.selectedItems }
    izbrani.forEachIndexed { i, item ->
        activity.binding.statusText.text = "${item.naziv} (${i + 1}/${izbrani.size}) …"
        try {
            withContext(Dispatchers.IO) { downloadOffline(item, activity) }
        } catch (e: Exception) {
            Toast.makeText(activity, "${item.naziv}: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }
    activity.binding.statusText.visibility = android.view.View.GONE
    activity.binding.secondButton.isEnabled = true
    activity.selectedItems.clear()
    Toast.makeText(
        activity,
        Strings.pick("Prenos končan", "Download finished"),
        Toast.LENGTH_SHORT
    ).show()
    PrenosOfflineActivity.rebuildList(activity)
}
