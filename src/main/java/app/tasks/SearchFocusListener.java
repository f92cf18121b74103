/*
 * Focus listener on a search field that acts only when focus leaves it. The trimmed text goes to
 * searchHandler, or emptyHandler runs if the text is empty. Gaining focus does nothing, and so
 * does losing it while the HierarchyBlock's updating flag is set.
 */
package app.tasks;

import android.view.View;
import android.widget.AutoCompleteTextView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.strings.StringUtils;

public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final HierarchyBlock viewModel;
    public final AutoCompleteTextView searchInput;
    public final Function0 emptyHandler;
    public final Function1 searchHandler;

    public SearchFocusListener(HierarchyBlock hierarchyBlock, AutoCompleteTextView autoCompleteTextView, Function0 function0, Function1 function1) {
        viewModel = hierarchyBlock;
        searchInput = autoCompleteTextView;
        emptyHandler = function0;
        searchHandler = function1;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        // Both conditions must hold: focus was lost, and no update is in progress.
        if (!z && !viewModel.updating) {
            String trim = StringUtils.trim(searchInput.getText().toString()).toString();
            if (trim.length() == 0) {
                emptyHandler.invoke();
            } else {
                searchHandler.invoke(trim);
            }
        }
    }
}
