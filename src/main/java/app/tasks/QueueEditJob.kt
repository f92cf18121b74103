/*
 * Runs the photo export for one file on the IO dispatcher, then hides the progress bar, records
 * the file as new and refreshes the gallery.
 */
package app.tasks

import android.view.View
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.EditActivity

class QueueEditJob(
    private val activity: EditActivity,
    private val file: File,
) {
    suspend fun queue() {
        // If the export throws, the steps below are skipped.
        withContext(Dispatchers.IO, suspendBlock<Any?>(ExportPhotosCoroutine(activity, file, null)))
        activity.b.photoProgress.visibility = View.GONE
        activity.newFiles.add(file)
        activity.refreshPhotoGallery()
    }
}
