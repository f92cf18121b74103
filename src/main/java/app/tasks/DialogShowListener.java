/*
 * Waits until a dialog is shown and then attaches a SubmitClick handler to its positive button.
 * The handler receives the form views, list, activity, button, position, holder and layout this
 * listener was built with. This listener only wires the button; all submit logic lives in
 * SubmitClick.
 */
package app.tasks;

import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Ref.ObjectRef;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;

public final class DialogShowListener implements DialogInterface.OnShowListener{
    public final AlertDialog dialog;
    public final EditText nameField;
    public final CheckBox checkBox;
    public final ArrayList items;
    public final AppCompatActivity handler;
    public final Button button;
    public final int position;
    public final ObjectRef holder;
    public final LinearLayout container;

    /**
     * Parameter t becomes handler, item becomes position and sourceButton becomes holder.
     */
    public DialogShowListener(final AlertDialog alertDialog, final EditText editText, final CheckBox checkBox, final ArrayList list, final AppCompatActivity t, final Button button, final int item, final ObjectRef sourceButton, final LinearLayout dialogLayout) {
        this.dialog = alertDialog;
        this.nameField = editText;
        this.checkBox = checkBox;
        this.items = list;
        this.handler = t;
        this.button = button;
        this.position = item;
        this.holder = sourceButton;
        this.container = dialogLayout;
    }

    @Override
    public final void onShow(final DialogInterface dialogInterface) {
        // getButton returns null until the dialog is shown, which is why the listener is set here;
        // -1 is DialogInterface.BUTTON_POSITIVE. A listener set this way replaces the default one
        // that closes the dialog, so SubmitClick decides when it closes.
        this.dialog.getButton(-1).setOnClickListener(new SubmitClick(this.nameField, this.checkBox, this.items, this.handler, this.button, this.position, this.holder, this.container));
    }
}
