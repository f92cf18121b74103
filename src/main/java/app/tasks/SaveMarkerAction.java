/*
 * Holds one marker's id, title, note, coordinates and type, and when b() runs, passes them
 * unchanged to MainActivity.saveMarker.
 */
package app.tasks;

import kotlin.Unit;
import si.pelravia.mejniki.ui.MainActivity;

public final class SaveMarkerAction implements y2.a_2 {
    public final MainActivity activity;
    public final int markerId;
    public final String title;
    public final String note;
    /**
     * Latitude comes before longitude both in the constructor and in the saveMarker call.
     */
    public final double latitude;
    public final double longitude;
    public final String type;

    public SaveMarkerAction(MainActivity mainActivity, int i, String str, String str2, double d2, double d3, String str3) {
        this.activity = mainActivity;
        this.markerId = i;
        this.title = str;
        this.note = str2;
        this.latitude = d2;
        this.longitude = d3;
        this.type = str3;
    }

    @Override
    public final Object b() {
        String[] strArr = MainActivity.compassDirections;
        activity.saveMarker(this.markerId, this.title, this.note, this.latitude, this.longitude, this.type);
        return Unit.INSTANCE;
    }
}
