/*
 * Sends floor plan images from the edit screen on the IO dispatcher, then hides the progress bar,
 * reports how many were sent and, if any were, reloads the edit data.
 */
package app.tasks

import android.widget.Toast
import androidx.core.view.isVisible
import app.util.Strings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.EditActivity
import java.io.File
import kotlin.jvm.internal.Ref

class FloorPlanUploader(
    val photos: List<File>,
    val a: EditActivity
) {
    suspend fun upload() {
        // The IO job fills this counter, so the count can be read here after withContext returns.
        val uploaded = Ref.IntRef()
        withContext(Dispatchers.IO) { runJob<Unit>(DeleteFilesCoroutine(photos, a, uploaded, null)) }
        a.viewBinding.progressBar.isVisible = false
        // With zero sent, the success toast and reload are skipped. One sent gives the singular
        // message, and three give "3 floor plans added".
        if (uploaded.element > 0) {
            val added_npl = if (uploaded.element == 1) Strings.pick("Tloris dodan", "Floor plan added")
                            else Strings.pick("${uploaded.element} tlorisov dodanih", "${uploaded.element} floor plans added")
            Toast.makeText(a, added_npl, Toast.LENGTH_SHORT).show()
            a.loadEditData(true)
        }
        // A shortfall such as 2 of 3 also shows a long warning, so a partial upload shows both
        // toasts.
        if (uploaded.element < photos.size) {
            Toast.makeText(a, Strings.pick(
                "Nekaterih slik ni bilo mogoče poslati",
                "Some images could not be sent"), Toast.LENGTH_LONG).show()
        }
    }
}
