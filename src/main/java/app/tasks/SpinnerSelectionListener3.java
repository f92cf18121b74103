/*
 * Item-selection listener for an EditActivity spinner. It first forwards the event to an optional
 * delegate, then shows the extra-fields panel only when the selected option's code is "da". The
 * position indexes the yesNoOptions list of BorderLabels, whose pairs hold the code first. An
 * unset view binding throws the uninitialized-property error naming b.
 */
package app.tasks;

import android.view.View;
import android.widget.AdapterView;

import kotlin.collections.CollectionsKt;
import kotlin.Pair;
import binding.EditActivityBinding;
import kotlin.jvm.internal.Intrinsics;
import si.pelravia.mejniki.ui.EditActivity;

public final class SpinnerSelectionListener3 implements android.widget.AdapterView.OnItemSelectedListener {
    public final AdapterView.OnItemSelectedListener delegate;
    public final EditActivity activity;

    public SpinnerSelectionListener3(AdapterView.OnItemSelectedListener listener, EditActivity editActivity) {
        delegate = listener;
        activity = editActivity;
    }

    @Override
    public final void onItemSelected(AdapterView view, View view2, int i, long j) {
        AdapterView.OnItemSelectedListener listener = delegate;
        // The delegate is optional; when it is null, forwarding is skipped.
        if (listener != null) {
            listener.onItemSelected(view, view2, i, j);
        }
        EditActivityBinding binding = activity.viewBinding;
        if (binding != null) {
            // The extra fields are shown only when "da" is selected.
            Pair pair = (Pair) CollectionsKt.getOrNull(BorderLabels.INSTANCE.yesNoOptions(), i);
            // getOrNull returns null for a position past the end, which hides the panel; otherwise
            // the panel shows (0, VISIBLE) only when the code is "da" and is gone (8, GONE) for
            // any other code.
            binding.extraFields.setVisibility(Intrinsics.areEqual(pair != null ? (String) pair.getFirst() : null, "da") ? 0 : 8);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView view) {
    }
}
