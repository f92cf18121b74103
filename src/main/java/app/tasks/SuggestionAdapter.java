package app.tasks;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

public final class SuggestionAdapter extends ArrayAdapter {
    public SuggestionAdapter(Context ctx) {
        super(ctx, android.R.layout.simple_dropdown_item_1line);
        this.placeholder = l2.s_2.L;
        this.filterImpl = new ListFilter(this);
    }

    public Object placeholder;
    public final ListFilter filterImpl;

    @Override public final Filter getFilter() {
        return filterImpl;
    }
}
