/*
 * Click listener that dismisses the dialog it was built with; case 0 and every other value of
 * which dismiss it the same way.
 */
package app.tasks;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DialogDismissListener implements View.OnClickListener {
    public final int which;
    public final AlertDialog dialog;

    public DialogDismissListener(AlertDialog dialogHandle, int i) {
        this.which = i;
        this.dialog = dialogHandle;
    }

    @Override
    public final void onClick(View v) {
        AlertDialog dialogHandle = this.dialog;
        switch (this.which) {
            case 0:
                dialogHandle.dismiss();
                return;
            default:
                dialogHandle.dismiss();
                return;
        }
    }
}
