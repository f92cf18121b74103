/*
 * When given a non-null string, closes the dialog kept in a shared holder and tells the admin
 * activity to show the result for a fixed position. The string only passes the null check and is
 * not otherwise used.
 */
package app.tasks;

import android.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import si.pelravia.mejniki.ui.AdminActivity;

/**
 * Zapre pogovorno okno in prikaže rezultat na izbranem mestu.
 */
public final class DismissSelectCallback implements y2.l_2 {
    public final int position;
    public final AdminActivity activity;
    public final Ref.ObjectRef dialogHolder;

    public DismissSelectCallback(int i, AdminActivity adminActivity, Ref.ObjectRef dialogRef) {
        this.dialogHolder = dialogRef;
        this.activity = adminActivity;
        this.position = i;
    }

    @Override
    public final Object c(Object obj) {
        String str = (String) obj;
        int defaultMode = AdminActivity.DEFAULT_MODE;
        Intrinsics.checkNotNullParameter(str, "it");
        // The holder must contain the AlertDialog before this callback runs; if it is still null,
        // throwUninitializedPropertyAccessException("okno") throws and nothing is dismissed.
        Object obj2 = this.dialogHolder.element;
        if (obj2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("okno");
            throw null;
        }
        ((AlertDialog) obj2).dismiss();
        this.activity.showResult(this.position);
        return Unit.INSTANCE;
    }
}
