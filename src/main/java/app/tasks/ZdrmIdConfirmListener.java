/*
 * Dialog confirm handler that checks a typed ZDRM ID and, when it is usable, starts a coroutine on
 * the activity's lifecycle scope to add a marker for the given node. The ID must end in a dash
 * followed by uppercase Roman numerals or decimal digits. That trailing part becomes the marker
 * name unless the suffix field holds non-blank text. Otherwise a long toast shows the expected
 * form.
 */
package app.tasks;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.common.Comparisons;
import app.util.Strings;
import app.fort.api.Node;
import util.Format;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import si.pelravia.mejniki.ui.MainActivity;

public final class ZdrmIdConfirmListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final EditText idField;
    public final EditText suffixField;
    public final Node item;

    public ZdrmIdConfirmListener(EditText idField, EditText suffixField, MainActivity mainActivity, Node node) {
        this.idField = idField;
        this.suffixField = suffixField;
        this.activity = mainActivity;
        this.item = node;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        String[] compassDirections = MainActivity.compassDirections;
        String input = Format.textOf(this.idField);
        // "MEJ-4-XII" yields "XII" and "MEJ-4-17" yields "17". "MEJ-4" yields "4" because it also
        // ends in a dash and digits. "MEJ-4-x" has no match.
        Pattern pattern = Pattern.compile("-([IVXLCDM]+|\\d+)$");
        Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
        Intrinsics.checkNotNullParameter(input, "input");
        Matcher matcher = pattern.matcher(input);
        Intrinsics.checkNotNullExpressionValue(matcher, "matcher(...)");
        MatchResult match = Comparisons.findNext(matcher, 0, input);
        String number = match != null ? (String) match.getGroupValues().get(1) : null;
        String suffix = Format.textOf(this.suffixField);
        // A blank suffix field falls back to the matched number, or to the empty string when there
        // is none.
        if (StringsKt.isBlank(suffix)) {
            suffix = number != null ? number : "";
        }
        // Without a match the ID is rejected even when a suffix was typed, so "MEJ-4-x" with
        // suffix "7" still shows the toast.
        if (number == null || StringsKt.isBlank(suffix)) {
            Toast.makeText(this.activity, Strings.pick("ZDRM ID mora biti oblike MEJ-<sektor>-<številka>", "The ZDRM ID must be of the form MEJ-<sector>-<number>"), Toast.LENGTH_LONG).show();
        } else {
            String name = suffix;
            // The coroutine is tied to the activity's lifecycle scope and is cancelled when the
            // activity is destroyed; it receives the raw input, the node and the chosen name.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> AddMarkerCoroutineKt.addMarkerCoroutine(this.activity, input, this.item, name, cont));
        }
    }
}
