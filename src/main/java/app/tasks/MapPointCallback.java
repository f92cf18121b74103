/*
 * No-argument callback that first runs the dialog function it holds, then restarts MainActivity's
 * fetch for one point. It passes the stored index, latitude, longitude and point JSON unchanged.
 * All inputs are fixed at construction, so every invocation repeats the same request.
 */
package app.tasks;

import kotlin.jvm.functions.Function0;
import org.json.JSONObject;

import si.pelravia.mejniki.ui.MainActivity;

public final class MapPointCallback implements y2.a_2 {
    public final Function0 dialog;
    public final MainActivity activity;
    public final int index;
    public final double latitude;
    public final double longitude;
    public final JSONObject point;

    public MapPointCallback(Function0 dialog, MainActivity mainActivity, int i, double d, double d2, JSONObject jSONObject) {
        this.dialog = dialog;
        this.activity = mainActivity;
        this.index = i;
        this.latitude = d;
        this.longitude = d2;
        this.point = jSONObject;
    }

    @Override
    public final Object b() {
        // The dialog function runs before the fetch restarts, not after.
        this.dialog.invoke();
        JSONObject jSONObject = this.point;
        MainActivity.restartFetch(this.activity, this.index, this.latitude, this.longitude, jSONObject);
        return k2.k_2.a;
    }
}
