/*
 * Acts as a dialog button listener that, when pressed, asks the admin activity to run an
 * InvoiceDeleter for the stored invoice id.
 */
package app.tasks;

import kotlin.jvm.internal.Ref.ObjectRef;

import android.content.DialogInterface;

import app.callbacks.LiveDataHolder;
import si.pelravia.mejniki.ui.AdminActivity;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final AdminActivity activity;
    public final int invoiceId;
    public final ObjectRef ref;

    public ConfirmClickListener(int i, AdminActivity adminActivity, ObjectRef dialogRef) {
        this.activity = adminActivity;
        this.invoiceId = i;
        this.ref = dialogRef;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int marker = AdminActivity.INIT_MARKER;
        AdminActivity adminActivity = this.activity;
        // Both click arguments are ignored. The ObjectRef is handed to LiveDataHolder with mode 4,
        // together with the activity, so the object it holds reaches that holder.
        adminActivity.execute(new InvoiceDeleter(this.invoiceId, null), new LiveDataHolder(this.ref, adminActivity, 4));
    }
}
