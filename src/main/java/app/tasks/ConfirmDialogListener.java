/*
 * Dialog click handler that starts a DeleteEditCoroutine for the stored id. It calls
 * CoroutineBuilders.launch with S_2.e applied to the stored EditActivity as the first argument.
 */
package app.tasks;

import android.content.DialogInterface;

import androidx.lifecycle.S_2;

import coroutines.CoroutineBuilders;

import si.pelravia.mejniki.ui.EditActivity;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {

    public final EditActivity activity;

    public final int id;

    public ConfirmDialogListener(EditActivity editActivity, int i) {
        this.activity = editActivity;
        this.id = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        EditActivity editActivity = this.activity;
        // The dialog and the button index are ignored, so every button wired to this listener
        // starts the coroutine. The activity is passed to the coroutine as well as to S_2.e.
        CoroutineBuilders.launch(S_2.e(editActivity), null, null, new DeleteEditCoroutine(this.id, null, editActivity), 3);
    }
}
