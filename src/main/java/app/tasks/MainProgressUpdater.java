package app.tasks;

import androidx.appcompat.app.AlertDialog;

import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import si.pelravia.mejniki.ui.MainActivity;

public final class MainProgressUpdater implements y2.p_2 {
    public final int kind;
    public final MainActivity activity;
    public final KeyEvent.Callback callback;
    public final Object extra;

    public MainProgressUpdater(MainActivity mainActivity, KeyEvent.Callback callback, Object obj, int i) {
        this.kind = i;
        this.activity = mainActivity;
        this.callback = callback;
        this.extra = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        k2.k_2 unit = k2.k_2.a;
        Object extraValue = this.extra;
        KeyEvent.Callback callback = this.callback;
        switch (this.kind) {
            case 0:
                float progress = ((Float) obj).floatValue();
                String str = (String) obj2;
                String[] strArr = MainActivity.compassDirections;
                z2.j_2.e(str, "sporocilo");
                this.activity.runOnUiThread(new ProgressUpdateRunnable((ProgressBar) callback, progress, (TextView) extraValue, str));
                break;
            default:
                boolean success = ((Boolean) obj).booleanValue();
                String message = (String) obj2;
                String[] directions = MainActivity.compassDirections;
                this.activity.runOnUiThread(new CompletionRunnable((AlertDialog) callback, this.activity, success, (String) extraValue, message));
                break;
        }
        return unit;
    }
}
