/*
 * Two-argument callback that shows the state of an area download on MainActivity's UI thread, with
 * the action chosen by kind. Kind 0 receives a progress fraction and a message, and updates a
 * ProgressBar and a status TextView. Any other kind receives a success flag and an error message;
 * it closes the progress AlertDialog and shows a long toast naming the area or giving the error.
 * callback and extra therefore hold different types per kind, and the casts fail if they do not
 * match.
 */
package app.tasks;

import androidx.appcompat.app.AlertDialog;

import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.util.Strings;

import si.pelravia.mejniki.ui.MainActivity;

public final class MainProgressUpdater implements y2.p_2 {
    public final int kind;
    public final MainActivity activity;
    /**
     * ProgressBar for kind 0, AlertDialog for any other kind.
     */
    public final KeyEvent.Callback callback;
    /**
     * Status TextView for kind 0, the area name String for any other kind.
     */
    public final Object extra;

    public MainProgressUpdater(MainActivity mainActivity, KeyEvent.Callback callback, Object obj, int i) {
        this.kind = i;
        this.activity = mainActivity;
        this.callback = callback;
        this.extra = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlin.Unit unit = k2.k_2.a;
        Object extraValue = this.extra;
        KeyEvent.Callback callback = this.callback;
        switch (this.kind) {
            case 0:
                float progress = ((Float) obj).floatValue();
                String str = (String) obj2;
                String[] strArr = MainActivity.compassDirections;
                z2.j_2.e(str, "sporocilo");
                // Views are touched only inside runOnUiThread, so invoke itself can be called from
                // a background thread.
                this.activity.runOnUiThread(() -> showProgress((ProgressBar) callback, progress, (TextView) extraValue, str));
                break;
            default:
                boolean success = ((Boolean) obj).booleanValue();
                String message = (String) obj2;
                String[] directions = MainActivity.compassDirections;
                this.activity.runOnUiThread(() -> showResult((AlertDialog) callback, this.activity, success, (String) extraValue, message));
                break;
        }
        return unit;
    }

    // Progress of the area download: the bar (0-1000) and the "done / total" text.
    private static void showProgress(ProgressBar bar, float progress, TextView status, String message) {
        // A fraction from 0 to 1 maps onto the bar's 0-1000 range. For example, 0.375 becomes 375,
        // and the cast drops any remaining fraction.
        bar.setProgress((int) (progress * 1000));
        status.setText(message);
    }

    // All regions have finished: closes the progress dialog and says how the download of the area ended.
    private static void showResult(AlertDialog dialog, MainActivity activity, boolean success, String name, String error) {
        dialog.dismiss();
        String text = success
                ? Strings.pick("Obmo\u010dje " + name + " je preneseno.", "Area " + name + " downloaded.")
                : Strings.pick("Prenos ni uspel: " + error, "Download failed: " + error);
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }
}
