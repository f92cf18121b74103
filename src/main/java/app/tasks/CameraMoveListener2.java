/*
 * Stores the current wall-clock time in the owner's lastUserMoveMillis when a camera move starts
 * for reason 1, the gesture reason of MapLibre's listener; moves started for any other reason
 * leave the stored time unchanged.
 */
package app.tasks;

import org.maplibre.android.maps.MapLibreMap;

public final class CameraMoveListener2 implements MapLibreMap.OnCameraMoveStartedListener {

    public final MapController owner;

    public CameraMoveListener2(MapController owner) {
        this.owner = owner;
    }

    @Override
    public final void onCameraMoveStarted(int reason) {
        long curr;
        if (reason == 1) {
            curr = System.currentTimeMillis();
            owner.lastUserMoveMillis = curr;
        }
    }
}
