package app.tasks;

import kotlin.jvm.internal.Ref.ObjectRef;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;

public final class DialogShowListener implements DialogInterface.OnShowListener{
    public final g.h dialog;
    public final EditText nameField;
    public final CheckBox checkBox;
    public final ArrayList items;
    public final g.j_2 handler;
    public final Button button;
    public final int position;
    public final ObjectRef holder;
    public final LinearLayout container;

    public DialogShowListener(final g.h alertDialog, final EditText editText, final CheckBox checkBox, final ArrayList list, final g.j_2 t, final Button button, final int item, final ObjectRef sourceButton, final LinearLayout dialogLayout) {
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
        this.dialog.e(-1).setOnClickListener(new SubmitClick(this.nameField, this.checkBox, this.items, this.handler, this.button, this.position, this.holder, this.container));
    }
}
