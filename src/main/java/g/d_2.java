package g;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

// AlertController.AlertParams as R8 left it on the dialog builder (F1.e_2.M): title, message, items, view, choices.
public final class d_2 {
    public CharSequence d;
    public CharSequence f;
    public CharSequence[] o;
    public DialogInterface.OnClickListener q;
    public View r;
    public boolean[] s;
    /**
     * A plain boolean has no unset state: false means items are shown as a plain list with q.
     */
    public boolean t;
    public DialogInterface.OnMultiChoiceClickListener w;

    // Hands what was set to the builder's setters before the dialog is made.
    public void apply(AlertDialog.Builder builder) {
        if (d != null) {
            builder.setTitle(d);
        }
        if (f != null) {
            builder.setMessage(f);
        }
        if (r != null) {
            builder.setView(r);
        }
        if (o != null) {
            // With t set, s gives the initial checks and w receives each toggle. s must match o in
            // length.
            if (t) {
                builder.setMultiChoiceItems(o, s, w);
            } else {
                builder.setItems(o, q);
            }
        }
    }
}
