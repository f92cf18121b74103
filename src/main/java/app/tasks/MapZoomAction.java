/*
 * Animates MainActivity's map controller to the stored latitude and longitude, passing 17.0 as the
 * third argument. The kind field picks a branch, but both branches make the same call, so every
 * kind behaves alike. If the activity's map is not yet set, it throws the uninitialized-property
 * error naming karta.
 */
package app.tasks;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import si.pelravia.mejniki.ui.MainActivity;

public final class MapZoomAction implements Function0 {
    /**
     * Given as the last constructor argument, after activity, latitude and longitude.
     */
    public final int kind;
    public final MainActivity activity;
    public final double latitude;
    public final double longitude;

    public MapZoomAction(MainActivity mainActivity, double d, double d2, int i) {
        this.kind = i;
        activity = mainActivity;
        latitude = d;
        longitude = d2;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MainActivity mainActivity = activity;
        switch (kind) {
            case 0:
                MapController mapController = mainActivity.map;
                if (mapController != null) {
                    List list = MapController.BLOCK_LAYERS;
                    // latitude and longitude are passed exactly as captured, with 17.0 as the
                    // third argument.
                    mapController.animateToLocation(latitude, longitude, 17.0d);
                    return unit;
                }
                Intrinsics.throwUninitializedPropertyAccessException("karta");
                throw null;
            default:
                MapController mapController2 = mainActivity.map;
                if (mapController2 != null) {
                    List list2 = MapController.BLOCK_LAYERS;
                    mapController2.animateToLocation(latitude, longitude, 17.0d);
                    return unit;
                }
                Intrinsics.throwUninitializedPropertyAccessException("karta");
                throw null;
        }
    }
}
