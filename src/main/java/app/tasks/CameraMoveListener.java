package app.tasks;

import org.maplibre.android.maps.MapLibreMap;

// Camera listener: forwards camera moves to the map's listener, if set
public final class CameraMoveListener implements MapLibreMap.OnCameraMoveListener {
    public final MapController map;

    public CameraMoveListener(MapController map) {
        this.map = map;
    }

    @Override
    public final void onCameraMove() {
        // Reads the listener on every move, so one set or cleared later applies at the next move.
        functions.Task dragListener = map.dragListener;
        if (dragListener != null) {
            dragListener.call();
        }
    }
}
