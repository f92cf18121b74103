// Stand-in of MapLibre's org.maplibre.android.maps.MapView for the Robolectric host: a FrameLayout (so layouts and
// code can add it) that draws nothing; getMapAsync delivers its MapLibreMap on the main looper, as MapLibre does once
// its surface is ready. The lifecycle methods exist as in MapLibre; there is no renderer to start or stop.
package org.maplibre.android.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.maplibre.android.MapLibre;
import org.maplibre.android.exceptions.MapLibreConfigurationException;

public class MapView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> onMapReadyCallbacks = new ArrayList<>();
    private MapLibreMap maplibreMap;
    private boolean initialising;
    private boolean destroyed;

    public MapView(Context context) {
        super(context);
        initialize();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        if (isInEditMode()) {
            return;
        }
        if (!MapLibre.hasInstance()) {
            throw new MapLibreConfigurationException();
        }
        setContentDescription("MapLibre map");
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (maplibreMap != null) {
            callback.onMapReady(maplibreMap);
            return;
        }
        onMapReadyCallbacks.add(callback);
        if (!initialising) {
            initialising = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) {
                        return;
                    }
                    maplibreMap = new MapLibreMap(MapView.this);
                    List<OnMapReadyCallback> callbacks = new ArrayList<>(onMapReadyCallbacks);
                    onMapReadyCallbacks.clear();
                    for (OnMapReadyCallback each : callbacks) {
                        each.onMapReady(maplibreMap);
                    }
                }
            });
        }
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        destroyed = true;
        onMapReadyCallbacks.clear();
    }

    public void onLowMemory() {
    }

    /**
     * Stores nothing here, unlike MapLibre, which saves the map's state into outState so that
     * onCreate can restore it.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
