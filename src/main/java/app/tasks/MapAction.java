/*
 * Map action on MainActivity chosen by kind: 0 shows the milestone, and any other kind loads map
 * data first and then moves the camera to the milestone.
 */
package app.tasks;

import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;

import kotlin.Unit;
import si.pelravia.mejniki.ui.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class MapAction implements y2.a_2 {
    public final int kind;
    public final MainActivity activity;
    public final Milestone location;

    public MapAction(MainActivity mainActivity, Milestone milestone, int i) {
        this.kind = i;
        this.activity = mainActivity;
        this.location = milestone;
    }

    @Override
    public final Object b() {
        switch (this.kind) {
            case 0:
                MainActivity activity = this.activity;
                String[] strArr = MainActivity.compassDirections;
                activity.showMilestone(this.location);
                break;
            default:
                Milestone milestone = this.location;
                MainActivity activity2 = this.activity;
                String[] strArr2 = MainActivity.compassDirections;
                activity2.loadMapData();
                MapController mapController = activity2.map;
                if (mapController != null) {
                    MapLibreMap maplibreMap = mapController.map;
                    if (maplibreMap != null) {
                        // Animates to the milestone's lat and lon at zoom 17; when the controller
                        // has no MapLibreMap yet, the camera step is left out.
                        maplibreMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(milestone.lat, milestone.lon), 17.0d));
                        break;
                    }
                } else {
                    // Reached when the map controller property was never set; throws with the
                    // property name karta.
                    Intrinsics.throwUninitializedPropertyAccessException("karta");
                    throw null;
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
