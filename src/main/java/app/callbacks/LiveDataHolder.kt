package app.callbacks

import android.app.AlertDialog
import android.widget.Toast
import app.util.Strings.pick as tr
import kotlin.jvm.internal.Ref
import si.pelravia.mejniki.ui.AdminActivity

/**
 * Result of deleting a quote or invoice in the admin panel: closes the document's dialog (held by [dialogRef])
 * and shows the list again. [kind] is the id the decompiled callers give this lambda (4); kind 5, given
 * (activity, onDone), reports uploaded attachments and runs onDone.
 */
class LiveDataHolder(private val dialogRef: Any, private val activity: Any, @JvmField val kind: Int) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        // Kind 5 reuses both slots: dialogRef holds the activity and activity holds onDone, so the
        // casts depend on kind.
        if (kind == 5) { // attachments uploaded: (activity, onDone)
            Toast.makeText(dialogRef as AdminActivity, tr("Priponka naložena", "Attachment uploaded"), Toast.LENGTH_SHORT).show()
            (activity as () -> Any?)()
            return
        }
        ((dialogRef as Ref.ObjectRef<*>).element as AlertDialog?)?.dismiss()
        val admin = activity as AdminActivity
        Toast.makeText(admin, tr("Dokument izbrisan", "Document deleted"), Toast.LENGTH_SHORT).show()
        admin.openTab("racuni")
    }
}
