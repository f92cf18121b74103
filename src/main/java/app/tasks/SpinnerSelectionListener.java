/*
 * Item-selected listener for one Spinner in EditActivity. It looks up the chosen entry among
 * option pairs by position. When the entry's first value differs from the value stored for this
 * spinner in originalValues, it adds fieldKey to changedKeys.
 */
package app.tasks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.List;

import si.pelravia.mejniki.ui.EditActivity;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    public final EditActivity activity;

    public final Spinner spinner;

    public final String fieldKey;

    public final List options;

    public SpinnerSelectionListener(Spinner spinner, String str, List list, EditActivity editActivity) {
        this.options = list;
        this.activity = editActivity;
        this.spinner = spinner;
        this.fieldKey = str;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        // getOrNull gives null for a position outside the options, so such selections are ignored,
        // as are entries whose first value is null.
        Pair pair = (Pair) CollectionsKt.getOrNull(this.options, i);
        if (pair != null) {
            String str = (String) pair.getFirst();
            if (str != null) {
                EditActivity editActivity = this.activity;
                // remember the field as changed once the selection differs from its original value
                if (!str.equals(editActivity.originalValues.get(this.spinner))) {
                    // Keys are only ever added here. Picking another value and then the original
                    // again still leaves fieldKey in changedKeys, and a spinner missing from
                    // originalValues counts as changed.
                    editActivity.changedKeys.add(this.fieldKey);
                }
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
