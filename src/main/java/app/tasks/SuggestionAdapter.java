/*
 * Drop-down ArrayAdapter using the platform's one-line item layout, whose filtering goes to a
 * single ListFilter built with this adapter; placeholder starts as an empty list.
 */
package app.tasks;

import kotlin.collections.CollectionsKt;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

public final class SuggestionAdapter extends ArrayAdapter {
    public SuggestionAdapter(Context ctx) {
        super(ctx, android.R.layout.simple_dropdown_item_1line);
        this.placeholder = CollectionsKt.emptyList();
        this.filterImpl = new ListFilter(this);
    }

    public Object placeholder;
    public final ListFilter filterImpl;

    @Override public final Filter getFilter() {
        return filterImpl;
    }
}
