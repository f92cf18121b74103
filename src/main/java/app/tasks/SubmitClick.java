/*
 * Click handler for a small submission form. It reads the text field, the checkbox and the
 * attachment list, and starts ClearFormTask in the host's lifecycle scope when there is anything
 * to send. The values read here are handed to the task together with the button, index, shared
 * ObjectRef and layout.
 */
package app.tasks;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwnerKt;

import java.util.ArrayList;

import androidx.appcompat.app.AppCompatActivity;
import kotlin.jvm.internal.Ref.ObjectRef;
import util.Format;
import coroutines.CoroutineBuilders;

public final class SubmitClick implements View.OnClickListener {
    public final EditText editText;
    public final CheckBox checkBox;
    public final ArrayList list;
    public final AppCompatActivity host;
    public final Button button;
    public final int index;
    public final ObjectRef result;
    public final LinearLayout layout;

    public SubmitClick(EditText editText, CheckBox checkBox, ArrayList arrayList, AppCompatActivity appContextHost, Button button, int i, ObjectRef dialogRef, LinearLayout linearLayout) {
        this.editText = editText;
        this.checkBox = checkBox;
        this.list = arrayList;
        this.host = appContextHost;
        this.button = button;
        this.index = i;
        this.result = dialogRef;
        this.layout = linearLayout;
    }

    @Override
    public final void onClick(View view) {
        EditText editText = this.editText;
        String h = Format.textOf(editText);
        CheckBox checkBox = this.checkBox;
        boolean isChecked = checkBox.isChecked();
        ArrayList arrayList = this.list;
        // z is true when the box is checked or at least one attachment exists. It is passed to the
        // task, separately from the text.
        boolean z = isChecked || (!arrayList.isEmpty());
        // nothing to submit without text, a checked box or attachments
        if (h.length() != 0 || z) {
            AppCompatActivity appContextHost = this.host;
            // The text and flag are read at click time, so the task works with that snapshot and
            // not with later edits.
            CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(appContextHost), null, null, (s, cont) -> new ClearFormTask(editText, arrayList, checkBox, this.button, appContextHost, z, this.index, this.result, h, this.layout).run((kotlin.coroutines.Continuation) cont), 3);
        }
    }
}
