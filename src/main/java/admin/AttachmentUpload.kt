package admin

import android.net.Uri
import android.widget.Toast
import api.ApiClient
import app.util.Strings.pick as tr
import si.pelravia.mejniki.ui.AdminActivity

/** Uploads the picked file as a quote attachment or e-invoice of document [id], then runs [onDone]. */
class AttachmentUpload(
    private val kind: String,
    private val activity: AdminActivity,
    private val id: Int,
    private val onDone: () -> Unit
) : (Uri) -> Unit {

    override fun invoke(uri: Uri) {
        activity.runRequest({ ApiClient.uploadAttachment(id, kind, activity.readAttachment(uri)) }) {
            Toast.makeText(activity, tr("Priponka naložena", "Attachment uploaded"), Toast.LENGTH_SHORT).show()
            onDone()
        }
    }
}
