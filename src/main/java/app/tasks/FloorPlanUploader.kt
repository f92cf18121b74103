package app.tasks

import android.widget.Toast
import androidx.core.view.isVisible
import app.util.Strings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.EditActivity
import java.io.File

class FloorPlanUploader(
    val photos: List<File>,
    val a: EditActivity
) {
    suspend fun upload() {
        val uploaded = z2.n_2(0)
        withContext(Dispatchers.IO) { UploadFloorPlansCoroutine(photos, a, uploaded) }
        a.viewBinding.progressBar.isVisible = false
        if (uploaded.L > 0) {
            val added_npl = if (uploaded.L == 1) Strings.pick("Tloris dodan", "Floor plan added")
                            else Strings.pick("${uploaded.L} tlorisov dodanih", "${uploaded.L} floor plans added")
            Toast.makeText(a, added_npl, Toast.LENGTH_SHORT).show()
            a.loadEditData(true)
        }
        if (uploaded.L < photos.size) {
            Toast.makeText(a, Strings.pick(
                "Nekaterih slik ni bilo mogoče poslati",
                "Some images could not be sent"), Toast.LENGTH_LONG).show()
        }
    }
}
