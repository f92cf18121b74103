package admin

import android.net.Uri
import app.tasks.FileSelectionHandler
import si.pelravia.mejniki.ui.AdminActivity

/** Izbrane datoteke preda FileSelectionHandler, ki jih naloži kot priponke ponudbe ali e-računa dokumenta [id], nato [onDone]. */
class AttachmentUpload(
    private val kind: String,
    private val activity: AdminActivity,
    private val id: Int,
    private val onDone: () -> Unit
) : (List<Uri>) -> Unit {

    override fun invoke(uris: List<Uri>) {
        FileSelectionHandler(kind, activity, id) { onDone() }.invoke(uris)
    }
}
