// Stand-in of MapLibre's org.maplibre.android.maps.MapLibreMap for the Robolectric host: the map keeps its camera,
// style, UI settings and listeners. Camera changes from the API fire the move-started and move listeners at once and
// the idle listeners on the main looper, as MapLibre does. performClick / performCameraGesture
// are additions of this stand-in: they let a test (or the host) act as the user's finger on the map.
package org.maplibre.android.maps;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.camera.CameraUpdate;
import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.geometry.LatLngBounds;
import org.maplibre.android.style.expressions.Expression;
import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.layers.Property;
import org.maplibre.android.style.sources.GeoJsonSource;
import org.maplibre.android.style.sources.Source;
import org.maplibre.geojson.Feature;
import org.maplibre.geojson.Geometry;
import org.maplibre.geojson.LineString;
import org.maplibre.geojson.MultiLineString;
import org.maplibre.geojson.MultiPoint;
import org.maplibre.geojson.MultiPolygon;
import org.maplibre.geojson.Point;
import org.maplibre.geojson.Polygon;

public final class MapLibreMap {
    private static final double MIN_ZOOM = 0.0;
    private static final double MAX_ZOOM = 25.5;

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection;

    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0, 0, 0, new double[] {0, 0, 0, 0});

    private Style style;
    private Style.OnStyleLoaded styleLoadedCallback;
    private final List<Style.OnStyleLoaded> awaitingStyleGetters = new ArrayList<>();

    private final List<OnCameraIdleListener> onCameraIdleListeners = new CopyOnWriteArrayList<>();
    private final List<OnCameraMoveListener> onCameraMoveListeners = new CopyOnWriteArrayList<>();
    private final List<OnCameraMoveStartedListener> onCameraMoveStartedListeners = new CopyOnWriteArrayList<>();
    private final List<OnMapClickListener> onMapClickListeners = new CopyOnWriteArrayList<>();

    MapLibreMap(MapView mapView) {
        this.mapView = mapView;
        this.projection = new Projection(this);
    }

    // Style

    public void setStyle(Style.Builder builder) {
        setStyle(builder, null);
    }

    public void setStyle(Style.Builder builder, final Style.OnStyleLoaded callback) {
        styleLoadedCallback = callback;
        if (style != null) {
            style.clear();
        }
        final Style loading = builder.build();
        style = loading;
        // MapLibre loads the style on its own thread and reports it on the main thread
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (style == loading && !mapView.isDestroyed()) {
                    notifyStyleLoaded();
                }
            }
        });
    }

    private void notifyStyleLoaded() {
        style.onDidFinishLoadingStyle();
        Style.OnStyleLoaded callback = styleLoadedCallback;
        styleLoadedCallback = null;
        if (callback != null) {
            callback.onStyleLoaded(style);
        }
        List<Style.OnStyleLoaded> getters = new ArrayList<>(awaitingStyleGetters);
        awaitingStyleGetters.clear();
        for (Style.OnStyleLoaded getter : getters) {
            getter.onStyleLoaded(style);
        }
    }

    /** The loaded style, or null while none is loaded. */
    public Style getStyle() {
        if (style == null || !style.isFullyLoaded()) {
            return null;
        }
        return style;
    }

    public void getStyle(Style.OnStyleLoaded onStyleLoaded) {
        if (style != null && style.isFullyLoaded()) {
            onStyleLoaded.onStyleLoaded(style);
        } else {
            awaitingStyleGetters.add(onStyleLoaded);
        }
    }

    // Camera

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setCameraPosition(CameraPosition cameraPosition) {
        moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    public void moveCamera(CameraUpdate update) {
        applyCamera(update, OnCameraMoveStartedListener.REASON_API_ANIMATION);
    }

    public void easeCamera(CameraUpdate update) {
        easeCamera(update, 300);
    }

    /**
     * The duration is ignored and the camera jumps at once, where MapLibre eases over durationMs
     * and calls the move listeners repeatedly on the way.
     */
    public void easeCamera(CameraUpdate update, int durationMs) {
        applyCamera(update, OnCameraMoveStartedListener.REASON_API_ANIMATION);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 300);
    }

    /**
     * The duration is ignored and the camera jumps at once, where MapLibre animates over
     * durationMs and calls the move listeners repeatedly on the way.
     */
    public void animateCamera(CameraUpdate update, int durationMs) {
        applyCamera(update, OnCameraMoveStartedListener.REASON_API_ANIMATION);
    }

    /** Stand-in addition: moves the camera as a user's gesture would (listeners get REASON_API_GESTURE). */
    public void performCameraGesture(CameraUpdate update) {
        applyCamera(update, OnCameraMoveStartedListener.REASON_API_GESTURE);
    }

    /** The camera that shows the bounds inside the view less the padding (left, top, right, bottom, pixels). */
    public CameraPosition getCameraForLatLngBounds(LatLngBounds latLngBounds, int[] padding) {
        double bearing = cameraPosition.bearing;
        double unit = Projection.TILE_SIZE_DP * pixelRatio();
        double north = Projection.mercatorY(latLngBounds.latitudeNorth) * unit;
        double south = Projection.mercatorY(latLngBounds.latitudeSouth) * unit;
        double west = Projection.mercatorX(latLngBounds.longitudeWest) * unit;
        double east = Projection.mercatorX(latLngBounds.longitudeEast) * unit;
        // the bounds' corners at zoom 0, turned as the screen is turned
        double angle = Math.toRadians(-bearing);
        double minX = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;
        for (double[] corner : new double[][] {{west, north}, {east, north}, {east, south}, {west, south}}) {
            double x = corner[0] * Math.cos(angle) - corner[1] * Math.sin(angle);
            double y = corner[0] * Math.sin(angle) + corner[1] * Math.cos(angle);
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
            minY = Math.min(minY, y);
            maxY = Math.max(maxY, y);
        }
        int[] pad = padding != null && padding.length == 4 ? padding : new int[] {0, 0, 0, 0};
        double width = Math.max(1.0, viewWidth() - pad[0] - pad[2]);
        double height = Math.max(1.0, viewHeight() - pad[1] - pad[3]);
        double scaleX = maxX - minX > 0 ? width / (maxX - minX) : Double.POSITIVE_INFINITY;
        double scaleY = maxY - minY > 0 ? height / (maxY - minY) : Double.POSITIVE_INFINITY;
        double scale = Math.min(scaleX, scaleY);
        double zoom = Double.isInfinite(scale) ? MAX_ZOOM : Math.log(scale) / Math.log(2.0);
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        // the centre of the bounds, moved so that the bounds sit in the middle of the padded area
        double centerX = (west + east) / 2.0 * Math.pow(2.0, zoom);
        double centerY = (north + south) / 2.0 * Math.pow(2.0, zoom);
        double offsetX = (pad[2] - pad[0]) / 2.0;
        double offsetY = (pad[3] - pad[1]) / 2.0;
        double back = Math.toRadians(bearing);
        centerX += offsetX * Math.cos(back) - offsetY * Math.sin(back);
        centerY += offsetX * Math.sin(back) + offsetY * Math.cos(back);
        double worldSize = unit * Math.pow(2.0, zoom);
        LatLng target = new LatLng(Projection.latitudeOf(centerY / worldSize), centerX / worldSize * 360.0 - 180.0);
        return new CameraPosition.Builder(cameraPosition).target(target).zoom(zoom).build();
    }

    private void applyCamera(CameraUpdate update, int reason) {
        CameraPosition next = update.getCameraPosition(this);
        if (next == null || next.equals(cameraPosition)) {
            return;
        }
        LatLng target = next.target != null ? next.target : cameraPosition.target;
        target = new LatLng(Math.max(-Projection.MAX_LATITUDE, Math.min(Projection.MAX_LATITUDE, target.getLatitude())),
            target.wrap().getLongitude());
        double zoom = next.zoom < 0 ? cameraPosition.zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        double bearing = next.bearing < 0 ? cameraPosition.bearing : next.bearing;
        double tilt = next.tilt < 0 ? cameraPosition.tilt : next.tilt;
        double[] padding = next.padding != null ? next.padding : cameraPosition.padding;
        for (OnCameraMoveStartedListener listener : onCameraMoveStartedListeners) {
            listener.onCameraMoveStarted(reason);
        }
        cameraPosition = new CameraPosition(target, zoom, tilt, bearing, padding);
        for (OnCameraMoveListener listener : onCameraMoveListeners) {
            listener.onCameraMove();
        }
        final CameraPosition settled = cameraPosition;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (settled != cameraPosition) {
                    return;
                }
                for (OnCameraIdleListener listener : onCameraIdleListeners) {
                    listener.onCameraIdle();
                }
            }
        });
    }

    // Projection and settings

    public Projection getProjection() {
        return projection;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    float viewWidth() {
        int width = mapView.getWidth();
        return width > 0 ? width : mapView.getResources().getDisplayMetrics().widthPixels;
    }

    float viewHeight() {
        int height = mapView.getHeight();
        return height > 0 ? height : mapView.getResources().getDisplayMetrics().heightPixels;
    }

    float pixelRatio() {
        return mapView.getResources().getDisplayMetrics().density;
    }

    // Features on the screen

    public List<Feature> queryRenderedFeatures(PointF coordinates, String... layerIds) {
        return queryRenderedFeatures(new RectF(coordinates.x, coordinates.y, coordinates.x, coordinates.y), null, layerIds);
    }

    public List<Feature> queryRenderedFeatures(PointF coordinates, Expression filter, String... layerIds) {
        return queryRenderedFeatures(new RectF(coordinates.x, coordinates.y, coordinates.x, coordinates.y), filter, layerIds);
    }

    public List<Feature> queryRenderedFeatures(RectF coordinates, String... layerIds) {
        return queryRenderedFeatures(coordinates, null, layerIds);
    }

    /**
     * The features of the GeoJSON sources drawn by the given layers (all layers when none are named) that lie in the
     * rectangle: layers that are visible at the current zoom, features that pass the layer's filter and the given
     * filter, topmost layer first.
     */
    public List<Feature> queryRenderedFeatures(RectF coordinates, Expression filter, String... layerIds) {
        Style current = getStyle();
        if (current == null) {
            return Collections.emptyList();
        }
        List<String> wanted = layerIds != null && layerIds.length > 0 ? java.util.Arrays.asList(layerIds) : null;
        List<Layer> layers = current.getLayers();
        List<Feature> result = new ArrayList<>();
        double zoom = cameraPosition.zoom;
        for (int i = layers.size() - 1; i >= 0; i--) {
            Layer layer = layers.get(i);
            if (wanted != null && !wanted.contains(layer.getId())) {
                continue;
            }
            if (Property.NONE.equals(layer.getVisibility().getValue())
                || zoom < layer.getMinZoom() || zoom >= layer.getMaxZoom()) {
                continue;
            }
            String sourceId = Style.sourceIdOf(layer);
            Source source = sourceId != null ? current.getSource(sourceId) : null;
            // Only GeoJSON sources are searched here, where MapLibre queries the rendered features
            // of every source type.
            if (!(source instanceof GeoJsonSource)) {
                continue;
            }
            GeoJsonSource geoJsonSource = (GeoJsonSource) source;
            Expression layerFilter = Style.filterOf(layer);
            List<Feature> candidates = geoJsonSource.querySourceFeatures(layerFilter);
            if (filter != null) {
                candidates.retainAll(geoJsonSource.querySourceFeatures(filter));
            }
            for (Feature feature : candidates) {
                // Geometry is tested bare, without line width, circle radius or icon size, so a
                // zero-size tap rectangle seldom hits a point or a line; MapLibre tests the drawn
                // shape.
                if (feature.geometry() != null && intersects(feature.geometry(), coordinates)) {
                    result.add(feature);
                }
            }
        }
        return result;
    }

    private boolean intersects(Geometry geometry, RectF rect) {
        if (geometry instanceof Point) {
            return contains(rect, screen((Point) geometry));
        } else if (geometry instanceof MultiPoint) {
            for (Point point : ((MultiPoint) geometry).coordinates()) {
                if (contains(rect, screen(point))) {
                    return true;
                }
            }
            return false;
        } else if (geometry instanceof LineString) {
            return lineIntersects(((LineString) geometry).coordinates(), rect);
        } else if (geometry instanceof MultiLineString) {
            for (List<Point> line : ((MultiLineString) geometry).coordinates()) {
                if (lineIntersects(line, rect)) {
                    return true;
                }
            }
            return false;
        } else if (geometry instanceof Polygon) {
            return polygonIntersects(((Polygon) geometry).coordinates(), rect);
        } else if (geometry instanceof MultiPolygon) {
            for (List<List<Point>> polygon : ((MultiPolygon) geometry).coordinates()) {
                if (polygonIntersects(polygon, rect)) {
                    return true;
                }
            }
        }
        return false;
    }

    private PointF screen(Point point) {
        return projection.toScreenLocation(new LatLng(point.latitude(), point.longitude()));
    }

    private static boolean contains(RectF rect, PointF p) {
        return p.x >= rect.left && p.x <= rect.right && p.y >= rect.top && p.y <= rect.bottom;
    }

    private boolean lineIntersects(List<Point> line, RectF rect) {
        PointF previous = null;
        for (Point point : line) {
            PointF current = screen(point);
            if (contains(rect, current)) {
                return true;
            }
            if (previous != null && segmentCrossesRect(previous, current, rect)) {
                return true;
            }
            previous = current;
        }
        return false;
    }

    private boolean polygonIntersects(List<List<Point>> rings, RectF rect) {
        if (rings.isEmpty()) {
            return false;
        }
        for (List<Point> ring : rings) {
            if (lineIntersects(ring, rect)) {
                return true;
            }
        }
        // the rectangle lies wholly inside the outer ring
        PointF center = new PointF(rect.centerX(), rect.centerY());
        boolean inside = false;
        List<Point> outer = rings.get(0);
        for (int i = 0, j = outer.size() - 1; i < outer.size(); j = i++) {
            PointF a = screen(outer.get(i));
            PointF b = screen(outer.get(j));
            if ((a.y > center.y) != (b.y > center.y)
                && center.x < (b.x - a.x) * (center.y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }

    private static boolean segmentCrossesRect(PointF a, PointF b, RectF r) {
        PointF tl = new PointF(r.left, r.top);
        PointF tr = new PointF(r.right, r.top);
        PointF br = new PointF(r.right, r.bottom);
        PointF bl = new PointF(r.left, r.bottom);
        return segmentsCross(a, b, tl, tr) || segmentsCross(a, b, tr, br)
            || segmentsCross(a, b, br, bl) || segmentsCross(a, b, bl, tl);
    }

    private static boolean segmentsCross(PointF p1, PointF p2, PointF p3, PointF p4) {
        double d1 = cross(p3, p4, p1);
        double d2 = cross(p3, p4, p2);
        double d3 = cross(p1, p2, p3);
        double d4 = cross(p1, p2, p4);
        return ((d1 > 0 && d2 < 0) || (d1 < 0 && d2 > 0)) && ((d3 > 0 && d4 < 0) || (d3 < 0 && d4 > 0));
    }

    private static double cross(PointF a, PointF b, PointF c) {
        return (double) (b.x - a.x) * (c.y - a.y) - (double) (b.y - a.y) * (c.x - a.x);
    }

    // Listeners

    public void addOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListeners.add(listener);
    }

    public void addOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMoveListeners.add(listener);
    }

    public void addOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        onCameraMoveStartedListeners.add(listener);
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        onMapClickListeners.add(listener);
    }

    /** Stand-in addition: a tap on the map at the point; true when a click listener consumed it. */
    public boolean performClick(LatLng point) {
        for (OnMapClickListener listener : onMapClickListeners) {
            if (listener.onMapClick(point)) {
                return true;
            }
        }
        return false;
    }

    /** Stand-in addition: a tap at the screen point (pixels of the map view). */
    public boolean performClick(PointF screenPoint) {
        return performClick(projection.fromScreenLocation(screenPoint));
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_API_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 2;
        int REASON_API_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnMapClickListener {
        boolean onMapClick(LatLng point);
    }

}
