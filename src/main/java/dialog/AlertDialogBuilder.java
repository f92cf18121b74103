package dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

// MaterialAlertDialogBuilder with its params exposed as the decompiled code writes them.
public class AlertDialogBuilder extends MaterialAlertDialogBuilder {
    /**
     * Values set here reach the dialog only through create().
     */
    public final AlertParams params = new AlertParams();

    public AlertDialogBuilder(Context context) {
        super(context);
    }

    public AlertDialogBuilder positiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        setPositiveButton(text, listener);
        return this;
    }

    @Override
    public AlertDialog create() {
        // Params go in before super.create(). A setter called after the dialog is built no longer
        // reaches it. Any value set here replaces one given earlier through a setter.
        params.apply(this);
        return super.create();
    }
}
