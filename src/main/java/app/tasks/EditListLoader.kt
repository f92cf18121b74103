package app.tasks

import android.view.View
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.EditActivity

/**
 * Runs the copy job for the picked items in the background, hides the
 * progress view and passes any resulting files on to the activity.
 */
class EditListLoader(
    private val items: List<Any>,
    private val activity: EditActivity
) {
    suspend operator fun invoke() {
        val files = withContext(Dispatchers.IO) { runJob<List<File>>(CopyUriToCacheJob(items, null, activity)) }

        activity.viewBinding.progressBar.visibility = View.GONE
        if (files.isNotEmpty()) {
            activity.uploadPhotoList(files)
        }
    }
}
