/*
 * Filters an adapter's full list of strings against a typed query for a suggestion dropdown.
 * performFiltering, which android.widget.Filter runs on a worker thread, trims and lowercases the
 * query and keeps the items whose lowercase form contains it. publishResults, run on the UI
 * thread, replaces the adapter's contents with the matches. The full list is read from the
 * adapter's placeholder field, whose items must be strings.
 */
package app.tasks;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import app.strings.StringUtils;

public final class ListFilter extends Filter {
    public final SuggestionAdapter adapter;

    public ListFilter(SuggestionAdapter suggestionAdapter) {
        adapter = suggestionAdapter;
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence charSequence) {
        String obj;
        String str;
        Filter.FilterResults filterResults = new Filter.FilterResults();
        // A null query and one that trims to nothing are both treated as empty, and an empty query
        // keeps every item.
        if (charSequence == null || (obj = charSequence.toString()) == null || (str = StringUtils.trim(obj).toString()) == null) {
            str = null;
        } else {
            str = str.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(str, "toLowerCase(...)");
        }
        if (str == null) {
            str = "";
        }
        Object allItems = adapter.placeholder;
        ArrayList arrayList = new ArrayList();
        for (Object item : (Iterable) allItems) {
            String str2 = (String) item;
            if (str.length() != 0) {
                // Both sides are lowercased with Locale.ROOT, so the query "ab" matches "xAbc"
                // whatever the device locale is.
                String lowerCase = str2.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                if (!StringUtils.contains(lowerCase, str)) {
                    continue;
                }
            }
            arrayList.add(item);
        }
        filterResults.values = arrayList;
        filterResults.count = arrayList.size();
        return filterResults;
    }

    @Override
    public final void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        Object values;
        SuggestionAdapter suggestionAdapter = adapter;
        // The adapter is cleared first, so a missing or non-list result leaves it empty rather
        // than stale.
        suggestionAdapter.clear();
        if (filterResults != null) {
            values = filterResults.values;
        } else {
            values = null;
        }
        List list = values instanceof List ? (List) values : null;
        if (list == null) {
            list = EmptyList.INSTANCE;
        }
        suggestionAdapter.addAll(list);
        suggestionAdapter.notifyDataSetChanged();
    }
}
