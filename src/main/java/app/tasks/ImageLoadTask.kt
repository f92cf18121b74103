package app.tasks

import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.Strings
import si.pelravia.mejniki.ui.EditActivity

internal suspend fun EditActivity.imageLoadTask(picked: List<android.net.Uri>) {
        val cached = withContext(Dispatchers.IO) {
            runJob<ArrayList<java.io.File>>(CopyUrisToFilesJob(picked, null, this@imageLoadTask))
        }
        b.progressBar.visibility = android.view.View.GONE
        newFiles.addAll(cached)
        refreshPhotoGallery()
        // Files that could not be copied are missing from cached, so 5 picked and 3 cached reports
        // 2 unread images.
        if (cached.size < picked.size) {
            Toast.makeText(
                this,
                Strings.pick(
                    "${picked.size - cached.size} slik ni bilo mogoče prebrati",
                    "${picked.size - cached.size} images could not be read",
                ),
                Toast.LENGTH_LONG,
            ).show()
        }
    }
