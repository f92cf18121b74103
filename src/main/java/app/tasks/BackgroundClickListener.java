/*
 * Handles a tap on one base-layer choice in a popup. The chosen layer is applied to MainActivity
 * and saved under the "podlaga" preference. The layer item list is then refreshed through
 * MainActivity.refreshLayerItems with the captured items, dialog reference, scale and layers, and
 * the popup is closed last.
 */
package app.tasks;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Ref.ObjectRef;
import si.pelravia.mejniki.ui.MainActivity;

public final class BackgroundClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final String baseLayer;
    public final SharedPreferences preferences;
    public final PopupWindow window;
    public final ArrayList items;
    public final ObjectRef dialogRef;
    public final float scale;
    public final List layers;

    public BackgroundClickListener(MainActivity mainActivity, String baseLayer, SharedPreferences sharedPreferences,
            PopupWindow popupWindow, ArrayList items, ObjectRef dialogRef, float scale, List layers) {
        this.activity = mainActivity;
        this.baseLayer = baseLayer;
        this.preferences = sharedPreferences;
        this.window = popupWindow;
        this.items = items;
        this.dialogRef = dialogRef;
        this.scale = scale;
        this.layers = layers;
    }

    @Override
    public final void onClick(View v) {
        MainActivity mainActivity = this.activity;
        String str = this.baseLayer;
        mainActivity.setBaseLayer(str);
        // apply writes the preference to disk asynchronously, so the choice is kept for later
        // launches without blocking the click.
        this.preferences.edit().putString("podlaga", str).apply();
        MainActivity.refreshLayerItems(mainActivity, this.items, this.dialogRef, this.scale, this.layers);
        this.window.dismiss();
    }
}
