/*
 * Live search for AdminActivity. After every text change it stores the new query and rebuilds the
 * given list layout, so each keystroke triggers a full refresh. A null Editable counts as an empty
 * query. The before-change and on-change callbacks do nothing.
 */
package app.tasks;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.LinearLayout;

import si.pelravia.mejniki.ui.AdminActivity;

public final class SearchTextWatcher implements TextWatcher {
    public final AdminActivity activity;
    public final LinearLayout layout;

    public SearchTextWatcher(AdminActivity adminActivity, LinearLayout linearLayout) {
        activity = adminActivity;
        layout = linearLayout;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String query;
        if (editable != null) {
            query = editable.toString();
        } else {
            query = null;
        }
        if (query == null) {
            query = "";
        }
        AdminActivity adminActivity = activity;
        // The query is set before refreshList is called, so the rebuild runs after the stored
        // query has changed.
        adminActivity.setSearchQuery(query);
        adminActivity.refreshList(layout);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
