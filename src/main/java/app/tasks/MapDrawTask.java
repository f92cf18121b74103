/*
 * Deferred call that hands its captured layout, index, coordinates and item to the activity's
 * fillLayout when b() runs. Only the flag is changed on the way: fillLayout receives its negation,
 * so a true flag means a false forward argument.
 */
package app.tasks;

import android.widget.LinearLayout;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import si.pelravia.mejniki.ui.MainActivity;
import y2.a_2;

public final class MapDrawTask implements a_2 {
    public final MainActivity activity;
    public final int index;
    public final boolean flag;
    public final double latitude;
    public final double longitude;
    public final Function0 item;
    public final LinearLayout layout;

    public MapDrawTask(MainActivity mainActivity, LinearLayout linearLayout, int index, double longitude, double latitude, boolean flag, Function0 item) {
        this.activity = mainActivity;
        this.layout = linearLayout;
        this.index = index;
        this.longitude = longitude;
        this.latitude = latitude;
        this.flag = flag;
        this.item = item;
    }

    @Override // y2.a_2
    public final Object b() {
        boolean forward = !this.flag;
        String[] directions = MainActivity.compassDirections;
        // The constructor takes longitude before latitude, and fillLayout receives them in the
        // same order.
        this.activity.fillLayout(this.layout, this.index, this.longitude, this.latitude, forward, this.item);
        return Unit.INSTANCE;
    }
}
