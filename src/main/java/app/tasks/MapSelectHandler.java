/*
 * Click handler for one base map choice. It applies $bg to the activity's map, stores it under the
 * podlaga preference, and then redraws the layer buttons using the captured layers, dialog, scale
 * and background list.
 */
package app.tasks;

import kotlin.jvm.internal.Ref.ObjectRef;

import android.content.SharedPreferences;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import si.pelravia.mejniki.ui.MainActivity;

public final class MapSelectHandler implements y2.l_2 {
    public final MainActivity this$0;
    public final String $bg;
    public final SharedPreferences $prefs;
    public final ArrayList $layers;
    public final ObjectRef $d;
    public final float $scale;
    public final List $bgs;

    public MapSelectHandler(MainActivity mainActivity, String bg, SharedPreferences prefs, ArrayList layers, ObjectRef dialog, float scale, List bgs) {
        this.this$0 = mainActivity;
        this.$bg = bg;
        this.$prefs = prefs;
        this.$layers = layers;
        this.$d = dialog;
        this.$scale = scale;
        this.$bgs = bgs;
    }

    @Override
    public final Object c(Object obj) {
        View it = (View) obj;
        String[] directions = MainActivity.compassDirections;
        z2.j_2.e(it, "it");
        this.this$0.map.setBaseMap(this.$bg);
        // apply writes the preference in the background, so the click does not wait for storage.
        this.$prefs.edit().putString("podlaga", this.$bg).apply();
        // The redraw comes last, after both the map and the preference already hold the new
        // background.
        MainActivity.updateLayerButtons(this.this$0, this.$layers, this.$d, this.$scale, this.$bgs);
        return k2.k_2.a;
    }
}
