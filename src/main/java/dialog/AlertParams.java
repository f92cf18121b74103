package dialog;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

// AlertController.AlertParams as the decompiled code sets it on dialog.AlertDialogBuilder.params.
public final class AlertParams {
    public CharSequence title;
    public CharSequence message;
    public CharSequence[] items;
    public DialogInterface.OnClickListener onClickListener;
    public View customView;
    /**
     * Boxed, so null means that the builder's own cancelable setting is left as it is.
     */
    public Boolean cancelable;

    // Hands what was set to the builder's setters before the dialog is made.
    void apply(AlertDialog.Builder builder) {
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        if (items != null) {
            // onClickListener matters only together with items, and it may be null.
            builder.setItems(items, onClickListener);
        }
        if (customView != null) {
            builder.setView(customView);
        }
        if (cancelable != null) {
            builder.setCancelable(cancelable);
        }
    }
}
