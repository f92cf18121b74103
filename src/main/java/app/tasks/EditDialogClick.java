/*
 * Button handler for the edit screen. Kind 0 passes a new LocalChangesDiscarder to J2.A_2.m
 * together with the activity's lifecycle scope, and every other kind calls saveEdits(true)
 * directly on the UI thread that delivers the click.
 */
package app.tasks;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import si.pelravia.mejniki.ui.EditActivity;

/**
 * Klik v pogovornem oknu urejanja: zavrže lokalne spremembe ali jih shrani.
 */
public final class EditDialogClick implements DialogInterface.OnClickListener {
    public final int kind;
    public final EditActivity activity;

    public EditDialogClick(EditActivity editZ, int i) {
        this.kind = i;
        this.activity = editZ;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        EditActivity editZ = this.activity;
        switch (this.kind) {
            case 0:
                int defaultCode = EditActivity.defaultCode;
                J2.A_2.m(LifecycleOwnerKt.getLifecycleScope(editZ), null, null, new LocalChangesDiscarder(editZ, null), 3);
                return;
            default:
                int defaultCode2 = EditActivity.defaultCode;
                editZ.saveEdits(true);
                return;
        }
    }
}
