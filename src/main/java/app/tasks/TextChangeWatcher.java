/*
 * Watches a text field and, after each edit, runs the main activity's place search with the scale
 * fixed at construction. Only afterTextChanged does any work. Each change triggers one search
 * call, and the edited text is not passed along.
 */
package app.tasks;

import android.text.Editable;
import android.text.TextWatcher;

import si.pelravia.mejniki.ui.MainActivity;

public final class TextChangeWatcher implements TextWatcher {
    public final MainActivity activity;
    public final float scale;

    public TextChangeWatcher(MainActivity mainActivity, float f) {
        this.activity = mainActivity;
        this.scale = f;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        MainActivity.searchPlaces(this.activity, this.scale);
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int i, int i2, int i3) {
    }
}
