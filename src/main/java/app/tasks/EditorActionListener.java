/*
 * Sends every editor action from a text field to MainActivity.searchPlaces, whatever the action id
 * or key event, together with the font scale captured at construction. It returns true so the
 * event counts as handled.
 */
package app.tasks;

import android.view.KeyEvent;
import android.widget.TextView;

import si.pelravia.mejniki.ui.MainActivity;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final MainActivity activity;
    public final float fontScale;

    public EditorActionListener(MainActivity mainActivity, float fontScale) {
        this.activity = mainActivity;
        this.fontScale = fontScale;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        MainActivity.searchPlaces(activity, fontScale);
        return true;
    }
}
