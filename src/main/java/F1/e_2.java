package F1;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

// MaterialAlertDialogBuilder under R8's names: M = its params, h = negative button, i = positive button, j = show.
public class e_2 extends MaterialAlertDialogBuilder {
    public final g.d_2 M = new g.d_2();

    public e_2(Context context) {
        super(context);
    }

    public e_2 h(CharSequence text, DialogInterface.OnClickListener listener) {
        setNegativeButton(text, listener);
        return this;
    }

    public e_2 i(CharSequence text, DialogInterface.OnClickListener listener) {
        setPositiveButton(text, listener);
        return this;
    }

    public AlertDialog j() {
        return show();
    }

    @Override
    public AlertDialog create() {
        // The stored params are applied just before the dialog is built. show() builds through
        // create(), so j applies them too.
        M.apply(this);
        return super.create();
    }
}
