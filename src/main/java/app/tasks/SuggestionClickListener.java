/*
 * Passes the text of a tapped autocomplete suggestion to a one-argument callback.
 */
package app.tasks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import kotlin.jvm.functions.Function1;

public final class SuggestionClickListener implements AdapterView.OnItemClickListener {

    public final Function1 listener;
    public final AutoCompleteTextView view;

    public SuggestionClickListener(Function1 listener, AutoCompleteTextView autoCompleteTextView) {
        this.listener = listener;
        this.view = autoCompleteTextView;
    }

    public void onItemClick(AdapterView<?> adapter, View item, int position, long id) {
        // The item is read from the view's current adapter at the clicked position, not from the
        // AdapterView argument, and is passed on as its toString().
        Object selectedItem = this.view.getAdapter().getItem(position);

        this.listener.invoke(selectedItem.toString());
    }
 
}
