package admin

import android.net.Uri
import app.tasks.FileSelectionHandler
import si.pelravia.mejniki.ui.AdminActivity

/** Hands the picked files to FileSelectionHandler, which uploads them as quote attachments or e-invoice of document [id], then [onDone]. */
class AttachmentUpload(
    private val kind: String,
    private val activity: AdminActivity,
    private val id: Int,
    private val onDone: () -> Unit
) : (List<Uri>) -> Unit {

    override fun invoke(uris: List<Uri>) {
        // A handler is made for each pick, so kind, activity and id are passed again each time.
        FileSelectionHandler(kind, activity, id) { onDone() }.invoke(uris)
    }
}
