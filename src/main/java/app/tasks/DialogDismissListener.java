package app.tasks;

import android.view.View;

import dialog.DialogHandle;

public final class DialogDismissListener implements View.OnClickListener {
    public final int which;
    public final DialogHandle dialog;

    public DialogDismissListener(DialogHandle dialogHandle, int i) {
        this.which = i;
        this.dialog = dialogHandle;
    }

    @Override
    public final void onClick(View v) {
        DialogHandle dialogHandle = this.dialog;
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
