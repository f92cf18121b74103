/*
 * Runs admin document actions chosen by kind, sharing an ObjectRef that holds an AlertDialog.
 * Kinds 0 and 1 ask AdminActivity to create a ponudba or eracun document and pass a new
 * AdminDialogAction of kind 3 or 4 as the callback. That callback dismisses the dialog and opens
 * the item. Kind 2 shows a delete confirmation whose Delete button is wired to
 * ConfirmClickListener. The dialog reference must be filled before a callback runs, or the
 * callback throws.
 */
package app.tasks;

import android.app.AlertDialog;

import kotlin.jvm.internal.Ref.ObjectRef;
import app.checks.Intrinsics;
import app.util.Strings;
import app.functions.Task;
import kotlin.Unit;
import si.pelravia.mejniki.ui.AdminActivity;

public final class AdminDialogAction implements Task {
    public final int kind;
    public final AdminActivity activity;
    /**
     * Only kind 3 and above read it, to dismiss the dialog; kinds 0 to 2 just pass it along.
     */
    public final ObjectRef dialog;
    public final int itemId;

    public AdminDialogAction(AdminActivity adminActivity, int i, ObjectRef dialogRef, int i2) {
        this.kind = i2;
        this.activity = adminActivity;
        this.itemId = i;
        this.dialog = dialogRef;
    }

    /**
     * Sets the same fields as the other constructor, with the dialog reference first; kinds 0 and
     * 1 build their callbacks with this form.
     */
    public AdminDialogAction(ObjectRef dialogRef, AdminActivity adminActivity, int i, int i2) {
        this.kind = i2;
        this.dialog = dialogRef;
        this.activity = adminActivity;
        this.itemId = i;
    }

    @Override // app.functions.Task
    public final Object execute() {
        switch (this.kind) {
            case 0:
                this.activity.createDocument(this.itemId, "ponudba", new AdminDialogAction(this.dialog, this.activity, this.itemId, 3));
                return Boolean.FALSE;
            case 1:
                this.activity.createDocument(this.itemId, "eracun", new AdminDialogAction(this.dialog, this.activity, this.itemId, 4));
                return Boolean.FALSE;
            case 2:
                AdminActivity adminActivity = this.activity;
                new AlertDialog.Builder(adminActivity).setMessage(Strings.pick("Izbrišem dokument? Tega ni mogoče razveljaviti.", "Delete the document? This cannot be undone."))
                        .setPositiveButton(Strings.pick("Izbriši", "Delete"), new ConfirmClickListener(this.itemId, adminActivity, this.dialog))
                        .setNegativeButton(Strings.pick("Prekliči", "Cancel"), null).show();
                return Boolean.FALSE;
            case 3:
                // An unset reference fails with an uninitialised-property error instead of
                // dismissing anything.
                Object obj = this.dialog.element;
                if (obj == null) {
                    Intrinsics.throwUninitialized("okno");
                    throw null;
                }
                ((AlertDialog) obj).dismiss();
                // The dialog is dismissed before openDocument is called with the same itemId.
                this.activity.openDocument(this.itemId);
                return Unit.INSTANCE;
            default:
                // Same steps as kind 3; this is the callback used after an eracun document is
                // created.
                Object obj2 = this.dialog.element;
                if (obj2 == null) {
                    Intrinsics.throwUninitialized("okno");
                    throw null;
                }
                ((AlertDialog) obj2).dismiss();
                this.activity.openDocument(this.itemId);
                return Unit.INSTANCE;
        }
    }
}
