/*
 * Wraps a MapLibre map for an Android activity: it writes GeoJSON strings into named sources, sets
 * filters and visibility on named style layers, draws marker bitmaps and moves the camera. Most
 * methods read the shared style field and leave the map untouched while it is null, so they take
 * effect only after the style has loaded; several of them first store their input in a field (base
 * map, fort filters, search GeoJSON, layer visibility, reported points) even without a style.
 * Location updates go through onLocationUpdate to the user marker, the saved preferences, the
 * route line to the selected milestone with its distance and bearing callback, and camera moves. A
 * main-thread handler runs a once-per-second follow-user tick that setFollowUser starts and stops.
 * Checked JSON exceptions are passed on unchecked through rethrow.
 */
package app.tasks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.MapView;
import org.maplibre.android.maps.Style;
import org.maplibre.android.style.expressions.Expression;
import org.maplibre.android.style.layers.CircleLayer;
import org.maplibre.android.style.layers.FillLayer;
import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.layers.LineLayer;
import org.maplibre.android.style.layers.PropertyFactory;
import org.maplibre.android.style.layers.PropertyValue;
import org.maplibre.android.style.layers.SymbolLayer;
import org.maplibre.android.style.sources.GeoJsonSource;
import org.maplibre.geojson.Feature;
import org.maplibre.geojson.Point;

import app.fort.MilestoneSync;
import basics.Comparisons;
import basics.Strings;
import collections.Catalog;
import collections.CollectionsUtils;
import collections.EmptyListHolder;
import collections.EmptyMapHolder;
import collections.ListJoins;
import collections.Lists;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function2;
import functions.Task;
import kotlin.ranges.RangesKt;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;
import si.pelravia.mejniki.ui.MainActivity;
import util.StringFormat;

/** Kapsula vseh MapLibre-operacij: viri, sloji in kamera. */
public final class MapController {

    // Sloji, ki jih skrije/prikaže setLayersVisible
    public static final List BLOCK_LAYERS = Lists.listOf(new String[]{"bloki-fill", "bloki-crta", "bloki-crtkano", "bloki-kal", "bloki-tocke"});
    /**
     * Single line layer toggled together with the sector and block layers in setLayersVisible.
     */
    public static final List PHOTO_LAYERS = Comparisons.listOf("foto-crta");

    public final MainActivity activity;
    public final MapView mapView;
    /**
     * Receives each milestone built by handleRemoteRecord for any record kind other than "objekt".
     */
    public final ActivityEventHandler milestoneStore;
    public final ActivityEventHandler sectorStore;
    public final MapActionHandler compassListener;
    /**
     * Receives records of kind "objekt" from handleRemoteRecord.
     */
    public final AlpineWallCallback objectStore;

    /**
     * Null until set elsewhere; every camera method checks it and does nothing while it is null.
     */
    public MapLibreMap map;
    /**
     * Null until the style is loaded; most methods here return early or skip their source and
     * layer updates while it is null.
     */
    public Style style;
    // Runs once when the style has been set up (StyleInitializer), then is cleared.
    public kotlin.jvm.functions.Function0 onStyleLoaded;
    /**
     * Key of the current base map, overwritten by loadMap and setBaseMap.
     */
    public String baseMap = "osm";

    /**
     * Called by setBaseMap with the JSON array built by buildBasemapJson, even when no style is
     * loaded yet.
     */
    public kotlin.jvm.functions.Function1 terrainCleanup;

    // Prejme razdaljo in smer do izbranega mejnika
    public MapActionHandler bearingListener;

    /**
     * Starts as an empty list and is replaced by loadMilestonesJson with the parsed Milestone list
     * that findMilestone searches.
     */
    public Object milestones;

    // Zadnji naloženi JSON mejnikov
    public String lastRouteJson;

    /**
     * Last value given to setLayersVisible, kept even when the style was null at that time.
     */
    public boolean layersVisible;

    // Izbrani forti za filter objektov
    public Set activeFilters;

    // Zadnja lega uporabnika
    public Point userLocation;
    /**
     * While true, the one-second tick and onLocationUpdate may recentre the camera on the user.
     */
    public boolean followUser;
    /**
     * Time in milliseconds compared against the current time; camera following waits until more
     * than 10 s have passed since it.
     */
    public long lastUserMoveMillis;
    /**
     * Starts at 0, so the first location update always passes the 30 s check and is saved.
     */
    public long lastPrefSaveMillis;
    /**
     * When set, each location update redraws the route line to it and reports distance and
     * bearing.
     */
    public Milestone selectedMilestone;
    /**
     * Written into the user marker as the "smer" property by updateUserMarker.
     */
    public float bearing;

    /**
     * Screen density used to turn dp sizes into pixels for the marker bitmaps.
     */
    public final float density;
    public String selectedId, selectedName;
    /**
     * Bound to the main looper, so the follow-user tick always runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One fixed Runnable instance, which lets removeCallbacks in setFollowUser cancel a pending
     * tick.
     */
    public final Runnable delayedRunnable = this::followUserTick;

    public String lastSearchJson;
    /**
     * Last GeoJSON given to the "iskanje" source, kept even when the style was not loaded.
     */
    public String searchGeoJson;

    public String pendingTitle;
    public String pendingSubtitle;

    public Task tapListener;
    public Task dragListener;

    /**
     * Maps each ReportedPoint's featureId to the point; replaced as a whole on every
     * setLocationsGeoJson call.
     */
    public Object featureById = EmptyMapHolder.INSTANCE;

    public String lastPickedJson;

    public Function2 colorLookup;

    public String effectiveFortKey;

    public MapController(MainActivity activity, MapView mapView, ActivityEventHandler milestoneStore, ActivityEventHandler
        sectorStore, MapActionHandler compassListener, AlpineWallCallback objectStore) {
        this.activity = activity;
        this.mapView = mapView;
        this.milestoneStore = milestoneStore;
        this.sectorStore = sectorStore;
        this.compassListener = compassListener;
        this.objectStore = objectStore;

        // Read once here; later resolution changes are not picked up.
        this.density = activity.getResources().getDisplayMetrics().density;

        this.milestones = EmptyListHolder.INSTANCE;

        this.layersVisible = true;
        // Default fort keys; only stored here, the layer filters are applied when setActiveFilters
        // runs.
        this.activeFilters = SetsKt.setOf(new String[]{"alpski_zid", "rupnikova_linija", "mejne_sluzbe"});

    }

    /**
     * Encodes the bitmap as PNG into memory and returns it as a data URI string of the form
     * "data:image/png;base64,...".
     */
    public static final String bitmapToDataUri(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return StringFormat.concat("data:image/png;base64,", Base64.encodeToString(baos.toByteArray(), 2));
    }
    
    /**
     * Combines the layer's base filter with "vid equals the given value" when vid is non-null;
     * null vid keeps the base filter and so shows every vid. Missing layers are ignored, and only
     * fill, line and symbol layers receive the filter, other layer types stay as they are.
     */
    public static final void setLayerFilter(Style style, Integer vid, String layerId, Expression baseFilter) {
        Layer layer = style.getLayer(layerId);
        if (layer == null) {
            return;
        }
        Expression filter = vid != null ? Expression.all(baseFilter, Expression.eq(Expression.get("vid"), Expression.literal(vid))) : baseFilter;
        if (layer instanceof FillLayer) {
            ((FillLayer)layer).setFilter(filter);
        } else if (layer instanceof LineLayer) {
            ((LineLayer)layer).setFilter(filter);
        } else if (layer instanceof SymbolLayer) {
            ((SymbolLayer)layer).setFilter(filter);
        }
    }

    /**
     * Returns "" both when the feature lacks the key and when the stored value is null, so callers
     * never receive null.
     */
    public static final String getStringPropertyOrEmpty(String key, Feature feature) {
        String str = "";
        if (feature.hasProperty(key)) {
            String string = feature.getStringProperty(key);
            if (string != null) {
                str = string;
            }
        }
        return str;
    }

    public static SymbolLayer createLabelLayer(String layerId) {
        // Text comes from each feature's "oznaka" property on the "mejniki" source, anchored at
        // its top and offset one em below the point; optional text lets MapLibre drop a colliding
        // label while still placing the feature.
        SymbolLayer layer = new SymbolLayer(layerId, "mejniki").withProperties(PropertyFactory.textField(Expression.get("oznaka")), PropertyFactory.textFont(new String[]{"NotoSansRegular"}), PropertyFactory.textSize(Float.valueOf(11.0f)), PropertyFactory.textColor("#1A1814"), PropertyFactory.textHaloColor("#FFFFFF"), PropertyFactory.textHaloWidth(Float.valueOf(1.6f)), PropertyFactory.textAnchor("top"), PropertyFactory.textOffset(new Float[]{Float.valueOf(0.0f), Float.valueOf(1.0f)}), PropertyFactory.textOptional(Boolean.TRUE));
        return layer;
    }

    // returns [lng, lat]
    public static final JSONArray latLngToJson(LatLng latLng) throws JSONException {
        // GeoJSON order: longitude first, then latitude.
        return new JSONArray().put(latLng.getLongitude()).put(latLng.getLatitude());
    }

    // Round icon with a label
    public final Bitmap createNumberIcon(String label) {
        float density = this.density;
        // Square of 26 dp; at density 2 this gives 52 px, centre 26, radius 26 − 3 = 23, a 4 px
        // ring and 30.16 px text.
        int size = (int) (26 * density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        float cx = size / 2.0f;
        float cy = size / 2.0f;
        // The radius is pulled in by 1.5 dp so the stroked ring stays inside the bitmap.
        float r = cx - (1.5f * density);

        Paint fillPaint = new Paint(1);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(-16777216);
        canvas.drawCircle(cx, cy, r, fillPaint);

        Paint strokePaint = new Paint(1);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(-1);
        strokePaint.setStrokeWidth(2.0f * density);

        canvas.drawCircle(cx, cy, r, strokePaint);

        Paint textPaint = new Paint(1);
        textPaint.setColor(-1);
        textPaint.setTextSize(size * 0.58f);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative and descent positive, so subtracting their average moves the baseline
        // until the glyphs are vertically centred on cy.
        float textCy = cy - ((textPaint.ascent() + textPaint.descent()) / 2.0f);
        canvas.drawText(label, cx, textCy, textPaint);

        return bitmap;
    }

    // Filters sector and block layers, optionally by vid
    public final void updateSectorFilters(Integer vid) {
        // Does nothing until the style exists; the filters are not stored, so a call made before
        // loading has no effect afterwards.
        Style style = this.style;
        if (style == null) return;

        Expression all;
        Expression[] exprArr1 = new Expression[3];
        Expression geometryTypeExpr = Expression.geometryType();
        Expression isPolygonExpr = Expression.eq(geometryTypeExpr, Expression.literal("Polygon"));
        Expression isLineStringExpr = Expression.eq(geometryTypeExpr, Expression.literal("LineString"));
        Expression notHasCrtkanoExpr = Expression.not(Expression.has("crtkano"));
        Expression notHasKalExpr = Expression.not(Expression.has("kal"));
        exprArr1[0] = isLineStringExpr;
        exprArr1[1] = notHasCrtkanoExpr;
        exprArr1[2] = notHasKalExpr;
        // Block outline: LineStrings carrying neither the "crtkano" nor the "kal" property, so
        // dashed and "kal" lines are drawn only by their own layers.
        Expression lineCrtaFilter = Expression.all(exprArr1);
        Expression hasCrtkanoExpr = Expression.has("crtkano");
        Expression hasKalExpr = Expression.has("kal");
        // The vid condition is added to each layer by setLayerFilter; with vid 3, for example,
        // each filter becomes all(base, vid == 3).
        setLayerFilter(style, vid, "sektorji-ognja-fill", isPolygonExpr);

        Expression[] exprArr3 = new Expression[2];
        Expression isLineStringExpr2 = Expression.eq(geometryTypeExpr, Expression.literal("LineString"));
        Expression notHasCrtkanoExpr2 = Expression.not(Expression.has("crtkano"));
        exprArr3[0] = isLineStringExpr2;
        exprArr3[1] = notHasCrtkanoExpr2;
        // Sector outline: LineStrings without "crtkano"; sector lines with it go to the dashed
        // sector layer instead.
        all = Expression.all(exprArr3);
        setLayerFilter(style, vid, "sektorji-ognja-crta", all);
        setLayerFilter(style, vid, "sektorji-ognja-crtkano", hasCrtkanoExpr);

        setLayerFilter(style, vid, "bloki-fill", isPolygonExpr);
        setLayerFilter(style, vid, "bloki-crta", lineCrtaFilter);
        setLayerFilter(style, vid, "bloki-crtkano", hasCrtkanoExpr);
        // "bloki-tocke" is left out, so its filter is not touched here.
        setLayerFilter(style, vid, "bloki-kal", hasKalExpr);
    }

    // Shows or hides the recorded GPS tracks and the track being recorded.
    public final void showTrack(boolean visible) {
        Style currentStyle = this.style;
        if (currentStyle == null) {
            return;
        }
        // Both track layers get the same visibility; a missing layer is skipped.
        for (String id : new String[]{"sledi-crta", "sled-zivo-crta"}) {
            Layer layer = currentStyle.getLayer(id);
            if (layer != null) {
                layer.setProperties(PropertyFactory.visibility(visible ? "visible" : "none"));
            }
        }
    }

    public final boolean isStyleLoaded() {
        return this.style != null;
    }

    public final Bitmap createMarkerIcon(String type, float sizeDp) {
        float density = this.density;
        // Example: sizeDp 14 at density 2 gives 28 px, a 4 px stroke, inset m = 2.5, far edge s =
        // 25.5, mid 14 and circle radius 11.5.
        int size = (int) (sizeDp * density);
        Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        float stroke = 2.0f * density;
        // Inset of half the stroke width plus half a pixel keeps the stroked outline from being
        // clipped at the bitmap edge.
        float m = (stroke / 2.0f) + 0.5f;

        Paint fill = new Paint(1);
        fill.setStyle(Paint.Style.FILL);

        Paint stroke2 = new Paint(1);
        stroke2.setStyle(Paint.Style.STROKE);
        stroke2.setStrokeWidth(stroke);

        float s = size - m;
        float mid = size / 2.0f;
        int hash = type.hashCode();
        // The nested hashCode checks work as a string switch: each matching hash is confirmed with
        // equals, and any type failing them, including one whose hash matches but whose text
        // differs, falls through to the default circle at the end.
        if (hash != 1730149569) {
            if (hash != 1829928346) {
                // "sektorski": a filled square with an outline of the same colour.
                if (hash == 2131967475 && type.equals("sektorski")) {
                    fill.setColor(-2937041);
                    stroke2.setColor(-2937041);
                    c.drawRect(m, m, s, s, fill);
                    c.drawRect(m, m, s, s, stroke2);
                    return bmp;
                }
            } else if (type.equals("javljena_lokacija")) {
                fill.setColor(-6543440);
                stroke2.setColor(-1);
                stroke2.setStrokeWidth(stroke * 1.3f);
                Path path = new Path();
                path.moveTo(mid, m);
                path.lineTo(s, mid);
                path.lineTo(mid, s);
                path.lineTo(m, mid);
                path.close();
                c.drawPath(path, fill);
                c.drawPath(path, stroke2);
                return bmp;
            }
        } else if (type.equals("navadni")) {
            fill.setColor(-1);
            stroke2.setColor(-2937041);
            float radius = mid - m;
            c.drawCircle(mid, mid, radius, fill);
            c.drawCircle(mid, mid, radius, stroke2);
            return bmp;
        }
        // Any other type, including an empty string, becomes a circle with fill and outline in the
        // same colour.
        fill.setColor(-2937041);
        stroke2.setColor(-2937041);
        float radius = mid - m;
        c.drawCircle(mid, mid, radius, fill);
        c.drawCircle(mid, mid, radius, stroke2);

        return bmp;
    }

    /**
     * Missing "lon" or "lat" become NaN through optDouble, and a missing "id" becomes −1; any
     * parse failure is rethrown unchecked.
     */
    public final void handleRemoteRecord(String vrsta, String json) {
        try {
            JSONObject o = new JSONObject(json);
            double optDouble = o.optDouble("lon");
            double optDouble2 = o.optDouble("lat");
            // Only the exact kind "objekt" goes to the object store; every other value is treated
            // as a milestone.
            if (vrsta.equals("objekt")) {
                this.objectStore.addAlpineWall(Integer.valueOf(o.optInt("id", -1)), o.optString("naziv"), o.optString("zdrm"), Double.valueOf(optDouble), Double.valueOf(optDouble2));
            } else {
                this.milestoneStore.invoke(new Milestone(o.optString("s"), o.optString("m"), o.optString("ime"), o.optString("t"), o.optString("meja"), optDouble, optDouble2));
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public final Milestone findMilestone(String sektorNaziv, String mejnikNaziv, String hint) {
        Object obj = this.milestones;
        // Capacity comes from the milestone count but is kept at least 16.
        int capacity = Catalog.mapCapacity(CollectionsUtils.sizeOrDefault((Iterable) obj));
        if (capacity < 16) {
            capacity = 16;
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap(capacity);
        for (Object obj2 : (Iterable) obj) {
            Milestone milestone = (Milestone) obj2;
            // Key is "sector/milestone"; a later milestone with the same key replaces the earlier
            // one.
            linkedHashMap.put(milestone.sector + "/" + milestone.milestone, obj2);
        }
        // Aliases from MilestoneSync are tried in list order and the first one present in the map
        // wins; null is returned when none match.
        ListIterator it = MilestoneSync.buildAliases(sektorNaziv, mejnikNaziv, hint).listIterator(0);
        while (it.hasNext()) {
            Milestone milestone = (Milestone) linkedHashMap.get((String) it.next());
            if (milestone != null) {
                return milestone;
            }
        }
        return null;
    }

    public final void setLocationsGeoJson(ArrayList list) {
        // Presized at about 160 characters per point to avoid regrowing the builder.
        StringBuilder sb = new StringBuilder(list.size() * 160);
        sb.append("{\"type\":\"FeatureCollection\",\"features\":[");
        int i = 0;
        for (Object obj : list) {
            int nextIndex = i + 1;
            // i can only go negative when the counter has overflowed past Integer.MAX_VALUE, in
            // which case an index overflow is thrown.
            if (i < 0) {
                Lists.throwIndexOverflow();
                throw null;
            }
            ReportedPoint reportedPoint = (ReportedPoint) obj;
            // A comma goes before every feature except the first; an empty list yields a
            // FeatureCollection with an empty features array.
            if (i > 0) {
                sb.append(',');
            }
            sb.append("{\"type\":\"Feature\",\"geometry\":{\"type\":\"Point\",\"coordinates\":[");
            sb.append(reportedPoint.lon);
            sb.append(',');
            sb.append(reportedPoint.lat);
            sb.append("]},\"properties\":{\"fid\":");
            // The featureId is written as the "fid" property, the same key used for the
            // featureById map below.
            sb.append(reportedPoint.featureId);
            sb.append("}}");
            i = nextIndex;
        }
        sb.append("]}");
        Style style = this.style;
        // The source is updated only with a loaded style, but featureById is rebuilt either way.
        if (style != null) {
            GeoJsonSource geoJsonSource = (GeoJsonSource) style.getSourceAs("javljene-lokacije");
            if (geoJsonSource != null) {
                String string = sb.toString();
                geoJsonSource.setGeoJson(string);
            }
        }
        int capacity = Catalog.mapCapacity(CollectionsUtils.sizeOrDefault(list));
        if (capacity < 16) {
            capacity = 16;
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap(capacity);
        for (Object obj2 : list) {
            // A later point with the same featureId replaces an earlier one in the lookup map.
            linkedHashMap.put(((ReportedPoint) obj2).featureId, obj2);
        }
        this.featureById = linkedHashMap;
    }

    public final void setMeasurementGeoJson(List list, boolean closed) {
        try {
            GeoJsonSource geoJsonSource;
            Style style = this.style;
            // Nothing is written unless the style is loaded and has a "meritev" source.
            if (style != null && (geoJsonSource = (GeoJsonSource) style.getSourceAs("meritev")) != null) {
                JSONArray jsonArray = new JSONArray();
                // With at least two points the path is drawn as a LineString.
                if (list.size() >= 2) {
                    JSONArray jsonArray2 = new JSONArray();
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        jsonArray2.put(latLngToJson((LatLng) it.next()));
                    }
                    // A closed measurement of three or more points gets its first point appended,
                    // so 3 points give a 4-coordinate line back to the start.
                    if (closed && list.size() >= 3) {
                        jsonArray2.put(latLngToJson((LatLng) list.get(0)));
                    }
                    jsonArray.put(new JSONObject().put("type", "Feature").put("properties", new JSONObject()).put("geometry", new JSONObject().put("type", "LineString").put("coordinates", jsonArray2)));
                }
                // The same closed ring also becomes a Polygon for the area; a closed list of only
                // two points gets no polygon and stays an open line.
                if (closed && list.size() >= 3) {
                    JSONArray jsonArray3 = new JSONArray();
                    Iterator it2 = list.iterator();
                    while (it2.hasNext()) {
                        jsonArray3.put(latLngToJson((LatLng) it2.next()));
                    }
                    jsonArray3.put(latLngToJson((LatLng) list.get(0)));
                    jsonArray.put(new JSONObject().put("type", "Feature").put("properties", new JSONObject()).put("geometry", new JSONObject().put("type", "Polygon").put("coordinates", new JSONArray().put(jsonArray3))));
                }
                // Every point is also added as its own Point feature, so 3 closed points give 1
                // line + 1 polygon + 3 points = 5 features, and a single point gives one Point
                // feature.
                Iterator it3 = list.iterator();
                while (it3.hasNext()) {
                    jsonArray.put(new JSONObject().put("type", "Feature").put("properties", new JSONObject()).put("geometry", new JSONObject().put("type", "Point").put("coordinates", latLngToJson((LatLng) it3.next()))));
                }
                String string = new JSONObject().put("type", "FeatureCollection").put("features", jsonArray).toString();
                geoJsonSource.setGeoJson(string);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public final void setSearchResult(Double lon, Double lat) {
        GeoJsonSource geoJsonSource;
        // If either coordinate is null the search marker is cleared with an empty
        // FeatureCollection; otherwise it is a single Point feature at [lon, lat].
        this.searchGeoJson = (lon == null || lat == null) ? "{\"type\":\"FeatureCollection\",\"features\":[]}" : "{\"type\":\"Feature\",\"properties\":{},\"geometry\":{\"type\":\"Point\",\"coordinates\":[" + lon + "," + lat + "]}}";
        Style style = this.style;
        if (style != null && (geoJsonSource = (GeoJsonSource) style.getSourceAs("iskanje")) != null) {
            String str2 = this.searchGeoJson;
            geoJsonSource.setGeoJson(str2);
        }
    }

    // Shows only the raster layer of the chosen base map
    public final void setBaseMap(String key) {
        this.baseMap = key;
        kotlin.jvm.functions.Function1 wmsConfig = this.terrainCleanup;
        // The callback gets the raster source JSON before the style check, so it runs even when no
        // style is loaded yet.
        if (wmsConfig != null) {
            wmsConfig.invoke(buildBasemapJson(key));
        }
        Style style = this.style;
        if (style == null) {
            return;
        }
        // "dof-blend" shows the orthophoto layer as its base; a key matching none of the ten layer
        // ids hides all of them.
        String visibleKey = key.equals("dof-blend") ? "gurs-dof" : key;
        Iterator it = Lists.listOf(new String[]{"osm", "otm", "svf", "svf-hr", "svf-fvg", "svf-fr", "svf-bz",
                "gurs-dof", "gurs-topo", "gurs-lidar"}).iterator();
        while (it.hasNext()) {
            String layerId = (String) it.next();
            Layer layer = style.getLayer(layerId);
            if (layer != null) {
                layer.setProperties(PropertyFactory.visibility(layerId.equals(visibleKey) ? "visible" : "none"));
            }
        }
        Layer blendLayer = style.getLayer("otm-blend");
        if (blendLayer != null) {
            // The "otm-blend" overlay is visible only for "dof-blend", which stacks it on the
            // orthophoto.
            blendLayer.setProperties(PropertyFactory.visibility(key.equals("dof-blend") ? "visible" : "none"));
        }
    }

    public static String buildBasemapJson(String key) {
        JSONObject source;
        JSONArray jSONArray = new JSONArray();
        // "dof-blend" yields two sources: "gurs-dof" at full opacity and then "otm" at 0.42
        // opacity; any other key yields one source at opacity 1.0.
        if (key.equals("dof-blend")) {
            jSONArray.put(buildRasterSource("gurs-dof", 1.0d));
            source = buildRasterSource("otm", 0.42d);
        } else {
            String sourceKey = "osm";
            // An empty key falls back to "osm".
            if (key.length() != 0) {
                sourceKey = key;
            }
            source = buildRasterSource(sourceKey, 1.0);
        }
        jSONArray.put(source);
        String string = jSONArray.toString();
        return string;
    }

    public static final JSONObject buildRasterSource(String key, double d) {
        List tiles;
        try {
            // Tile URLs use MapLibre placeholders: {bbox-epsg-3857} for the WMS services and {z},
            // {x} and {y} for the tiled ones.
            switch (key) {
                case "svf-fvg":
                    String FVG_URL = "https://gis.example/geoserver/zdrm/wms?service=WMS&version=1.1.0&request=GetMap&layers=zdrm%3Alidar_fvg_svf&bbox={bbox-epsg-3857}&width=256&height=256&srs=EPSG%3A3857&styles=&format=image%2Fpng&transparent=true";
                    tiles = Comparisons.listOf(FVG_URL);
                    break;
                case "gurs-dof":
                    String GURS_DOF_URL = "https://ipi.eprostor.gov.si/wms-si-gurs-dts/wms?service=WMS&version=1.1.0&request=GetMap&layers=SI.GURS.ZPDZ:DOF025&bbox={bbox-epsg-3857}&width=256&height=256&srs=EPSG:3857&styles=&format=image%2Fpng&transparent=true";
                    tiles = Comparisons.listOf(GURS_DOF_URL);
                    break;
                case "svf-bz":
                    String BZ_URL = "https://geoservices.buergernetz.bz.it/mapproxy/ows?service=WMS&version=1.1.1&request=GetMap&layers=p_bz-Elevation%3ADigitalTerrainModel-0.5m-Hillshade&bbox={bbox-epsg-3857}&width=256&height=256&srs=EPSG%3A3857&styles=&format=image%2Fpng&transparent=true";
                    tiles = Comparisons.listOf(BZ_URL);
                    break;
                case "svf-fr":
                    String FR_URL = "https://data.geopf.fr/wmts?SERVICE=WMTS&REQUEST=GetTile&VERSION=1.0.0&LAYER=IGNF_LIDAR-HD_MNT_ELEVATION.ELEVATIONGRIDCOVERAGE.SHADOW&STYLE=normal&TILEMATRIXSET=PM&TILEMATRIX={z}&TILEROW={y}&TILECOL={x}&FORMAT=image/png";
                    tiles = Comparisons.listOf(FR_URL);
                    break;
                case "svf-hr":
                    String HR_URL = "https://gis.example/geoserver/zdrm/wms?service=WMS&version=1.1.0&request=GetMap&layers=zdrm%3Alidar_hr_dmr_zdr_SVF-A_R10_D16_A315_ALlow&bbox={bbox-epsg-3857}&width=256&height=256&srs=EPSG%3A3857&styles=&format=image%2Fpng&transparent=true";
                    tiles = Comparisons.listOf(HR_URL);
                    break;
                case "osm":
                    tiles = Comparisons.listOf("https://tile.openstreetmap.org/{z}/{x}/{y}.png");
                    break;
                case "otm":
                    // Three host variants of the same tile set are listed, so requests can be
                    // spread across them.
                    tiles = Lists.listOf(new String[]{"https://a.tile.opentopomap.org/{z}/{x}/{y}.png", "https://b.tile.opentopomap.org/{z}/{x}/{y}.png", "https://c.tile.opentopomap.org/{z}/{x}/{y}.png"});
                    break;
                case "svf":
                    String SVF_URL = "https://gis.example/geoserver/zdrm/wms?service=WMS&version=1.1.0&request=GetMap&layers=zdrm%3Alidar_slo_svf&bbox={bbox-epsg-3857}&width=256&height=256&srs=EPSG%3A3857&styles=&format=image%2Fpng&transparent=true";
                    tiles = Comparisons.listOf(SVF_URL);
                    break;
                case "gurs-lidar":
                    String GURS_LIDAR_URL = "https://ipi.eprostor.gov.si/wms-si-gurs-dts/wms?service=WMS&version=1.1.0&request=GetMap&layers=SI.GURS.ZPDZ:LIDAR_SENCENJE&bbox={bbox-epsg-3857}&width=256&height=256&srs=EPSG:3857&styles=&format=image%2Fpng&transparent=true";
                    tiles = Comparisons.listOf(GURS_LIDAR_URL);
                    break;
                case "gurs-topo":
                    String GURS_TOPO_URL = "https://ipi.eprostor.gov.si/wms-si-gurs-dts/wms?service=WMS&version=1.1.0&request=GetMap&layers=SI.GURS.DK:DTK50&bbox={bbox-epsg-3857}&width=256&height=256&srs=EPSG:3857&styles=&format=image%2Fpng&transparent=true";
                    tiles = Comparisons.listOf(GURS_TOPO_URL);
                    break;
                default:
                    // An unknown key produces an empty tiles array rather than an error.
                    tiles = EmptyListHolder.INSTANCE;
                    break;
            }
            JSONObject jSONObjectPut = new JSONObject().put("tiles", new JSONArray(tiles)).put("opacity", d);
            // maxzoom comes from Strings.maxZoom for the same key.
            JSONObject jSONObjectPut2 = jSONObjectPut.put("maxzoom", Strings.maxZoom(key));
            return jSONObjectPut2;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public final void loadMilestonesJson(String json) {
        try {
            // A string equal to the last one loaded returns early, skipping both the parse and the
            // source update.
            if (json.equals(this.lastRouteJson)) {
                return;
            }
            // The string is recorded before parsing.
            this.lastRouteJson = json;
            JSONArray jSONArray = new JSONObject(json).getJSONArray("features");
            // Walks indices 0 to length − 1 of the "features" array; a missing geometry,
            // coordinates or properties object throws and is rethrown unchecked.
            IntRange indices = RangesKt.until(0, jSONArray.length());
            ArrayList arrayList = new ArrayList(CollectionsUtils.sizeOrDefault(indices));
            Iterator it = indices.iterator();
            while (((IntProgressionIterator) it).hasNext()) {
                int index = ((IntProgressionIterator) it).nextInt();
                JSONObject jSONObject = jSONArray.getJSONObject(index);
                JSONArray jSONArray2 = jSONObject.getJSONObject("geometry").getJSONArray("coordinates");
                JSONObject jSONObject2 = jSONObject.getJSONObject("properties");
                String sector = jSONObject2.optString("s");
                String milestone = jSONObject2.optString("m");
                String name = jSONObject2.optString("ime");
                String type = jSONObject2.optString("t");
                String border = jSONObject2.optString("meja");
                // GeoJSON coordinates are [lon, lat], so index 0 is passed as longitude and index
                // 1 as latitude.
                arrayList.add(new Milestone(sector, milestone, name, type, border, jSONArray2.getDouble(0), jSONArray2.getDouble(1)));
            }
            this.milestones = arrayList;
            // The source receives the raw JSON string, not a rebuild of the parsed list.
            GeoJsonSource source = style == null ? null : (GeoJsonSource) style.getSourceAs("mejniki");
            if (source != null) source.setGeoJson(json);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public final void updateUserMarker() {
        GeoJsonSource geoJsonSource;
        Point point = this.userLocation;
        // Nothing is drawn until a first location has arrived.
        if (point == null) {
            return;
        }
        Style style = this.style;
        if (style != null && (geoJsonSource = (GeoJsonSource) style.getSourceAs("jaz")) != null) {
            // The current bearing is written as the "smer" property alongside the point.
            geoJsonSource.setGeoJson("{\"type\":\"Feature\",\"geometry\":{\"type\":\"Point\",\"coordinates\":[" + point.longitude() + "," + point.latitude() + "]},\"properties\":{\"smer\":" + this.bearing + "}}");
        }
    }

    /**
     * Returns [latitude, longitude, zoom, bearing]; without a map or camera position it returns
     * 46, 14, zoom 13 and bearing 0.
     */
    public final double[] getCameraState() {
        CameraPosition cameraPosition;
        LatLng latLng;
        LatLng latLng2;
        double defaultLat = 46.0d;
        double lon = 14.0d;
        MapLibreMap mapLibreMap = this.map;
        if (mapLibreMap != null && (cameraPosition = mapLibreMap.getCameraPosition()) != null) {
            double latitude = (cameraPosition == null || (latLng2 = cameraPosition.target) == null) ? defaultLat : latLng2.getLatitude();
            if (cameraPosition != null && (latLng = cameraPosition.target) != null) {
                lon = latLng.getLongitude();
            }
            return new double[]{latitude, lon, cameraPosition.zoom, cameraPosition.bearing};
        }
        return new double[]{46.0d, 14.0d, 13.0d, 0.0d};
    }

    /**
     * zalezi true zooms in on the new position; when false, a following camera may ease to it
     * instead.
     */
    public final void onLocationUpdate(boolean zalezi, double lon, double lat) {
        Point pointFromLngLat = Point.fromLngLat(lon, lat);
        this.userLocation = pointFromLngLat;
        updateUserMarker();

        long currentTimeMillis = System.currentTimeMillis();

        // zadnjo lego shrani največ vsakih 30 s
        if (currentTimeMillis - this.lastPrefSaveMillis > 30000) {
            this.lastPrefSaveMillis = currentTimeMillis;
            // Latitude and longitude are stored as floats, so they lose some precision compared
            // with the doubles received.
            this.activity.getSharedPreferences("karta_pogled", 0).edit().putFloat("lega_lat", (float)lat).putFloat("lega_lon", (float)lon).apply();
        }

        // Keeps the navigation line and the distance and bearing readout in step with each new
        // position.
        if (selectedMilestone != null) {
            updateRouteLine(pointFromLngLat);
        }
        // Following recentres over 800 ms only when the user has not touched the map for more than
        // 10 s, so the map does not jump away from a manual pan.
        if (followUser && !zalezi && currentTimeMillis - lastUserMoveMillis > 10000) {
            MapLibreMap mapLibreMap = map;
            if (mapLibreMap != null) mapLibreMap.easeCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lon)), 800);
        }
        if (!zalezi) return;
        MapLibreMap mapLibreMap2 = map;
        if (mapLibreMap2 == null) {
            return;
        }
        // Zoom is raised to at least 15 but never lowered: a current zoom of 12 animates to 15,
        // one of 17 stays at 17.
        mapLibreMap2.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), Math.max(mapLibreMap2.getCameraPosition().zoom, 15.0d)));
    }

    public final void animateToLocation(double lon, double lat, double zoom) {
        MapLibreMap mapLibreMap = this.map;
        if (mapLibreMap != null) {
            // LatLng takes latitude first, while this method receives longitude first.
            mapLibreMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), zoom));
        }
    }

    // Line from user to selected milestone
    public final void updateRouteLine(Point point) {
        Milestone target = selectedMilestone;
        if (target == null) {
            return;
        }
        double lonJaz = point.longitude();
        double latJaz = point.latitude();
        double latTarget = target.lat;
        double lonTarget = target.lon;

        // The GeoJSON line runs from the user's position to the milestone, with the milestone also
        // drawn as a point.
        String lineJson = "{\"type\":\"Feature\",\"geometry\":{\"type\":\"LineString\",\"coordinates\":[[" + lonJaz + "," + latJaz + "],[" + lonTarget + "," + latTarget + "]]},\"properties\":{}}";
        String pointJson = "{\"type\":\"Feature\",\"geometry\":{\"type\":\"Point\",\"coordinates\":[" + lonTarget + "," + latTarget + "]},\"properties\":{}}";

        Style style = this.style;
        if (style != null) {
            GeoJsonSource geoJsonSource = (GeoJsonSource)style.getSourceAs("navigacija");
            if (geoJsonSource != null) geoJsonSource.setGeoJson("{\"type\":\"FeatureCollection\",\"features\":[" + lineJson + "," + pointJson + "]}");
        }

        float[] res = new float[2];
        // distanceBetween writes the distance in metres to res[0] and the initial bearing in
        // degrees (−180 to 180) to res[1].
        Location.distanceBetween(point.latitude(), point.longitude(), target.lat, target.lon, res);
        float meters = res[0];
        float bearing = res[1];
        // Bearing is shifted to 0–360, so −90 becomes 270.
        if (bearing < 0f) bearing += 360f;

        MapActionHandler listener = this.bearingListener;
        if (listener != null) {
            listener.invoke(Float.valueOf(meters), Float.valueOf(bearing));
        }
    }

    // Filters object layers by the selected forts
    public final void setActiveFilters(Set chips) {
        // The set is stored before the style check and is not reapplied here once a style loads
        // later.
        this.activeFilters = chips;
        Style style = this.style;
        if (style == null) {
            return;
        }
        Expression fortFilter;
        if (chips.isEmpty()) {
            // An empty selection becomes a constant false filter, hiding every object on the four
            // object layers.
            fortFilter = Expression.literal(false);
        } else {
            ArrayList arrayList = new ArrayList(CollectionsUtils.sizeOrDefault(chips));
            Iterator it = chips.iterator();
            while (it.hasNext()) {
                arrayList.add(Expression.eq(Expression.get("fort"), Expression.literal((String) it.next())));
            }
            Expression[] exprArr = (Expression[])arrayList.toArray(new Expression[0]);
            // Otherwise a feature passes when its "fort" property equals any selected key.
            fortFilter = Expression.any(Arrays.copyOf(exprArr, exprArr.length));
        }
        Expression symExpr = Expression.has("sym");

        Layer circleLayer = style.getLayer("objekti-az-obroba");
        // The outline layer shows only features with an "ob" property; the casts expect this layer
        // to be a CircleLayer and the last two to be SymbolLayers.
        if (circleLayer != null) ((CircleLayer) circleLayer).setFilter(Expression.all(Expression.has("ob"), fortFilter));

        Layer circleLayer2 = style.getLayer("objekti-az");
        // Features with a "sym" property are drawn by the symbol layer and the rest by this circle
        // layer, so each object uses one of the two.
        if (circleLayer2 != null) ((CircleLayer) circleLayer2).setFilter(Expression.all(Expression.not(symExpr), fortFilter));

        Layer symbolLayer = style.getLayer("objekti-az-sym");
        if (symbolLayer != null) ((SymbolLayer) symbolLayer).setFilter(Expression.all(symExpr, fortFilter));

        Layer symbolLayer2 = style.getLayer("objekti-az-napisi");
        // Labels follow only the fort filter, with no "sym" condition.
        if (symbolLayer2 != null) ((SymbolLayer) symbolLayer2).setFilter(fortFilter);
    }

    // Show or hide layers
    public final void setLayersVisible(boolean boolVal) {
        this.layersVisible = boolVal;
        PropertyValue<String> value = PropertyFactory.visibility(boolVal ? "visible" : "none");

        // Nine layers in all: three sector layers, the five block layers and the photo layer; a
        // missing layer or null style is skipped.
        for (String layerId : (ArrayList<String>) ListJoins.concat(ListJoins.concat(Lists.listOf(new String[]{"sektorji-ognja-fill", "sektorji-ognja-crta", "sektorji-ognja-crtkano"}), BLOCK_LAYERS), PHOTO_LAYERS)) {
            Style style = this.style;
            if (style != null) {
                Layer layer = style.getLayer(layerId);
                if (layer != null) layer.setProperties(value);
            }
        }
    }

    public final void loadMap(String zacetnaPodlaga) {
        // Returns early once a map is set, so a second call does not request the map again.
        if (this.map != null) {
            return;
        }
        this.baseMap = zacetnaPodlaga;
        // The starting base map is stored before the asynchronous map request is made.
        mapView.getMapAsync(new MapReadyCallback(this));
    }

    // Follow-user timer: while following, once the user has left the map alone for 10 s it centres the map on the
    // last position again; it runs every second.
    private void followUserTick() {
        // Returning without reposting ends the one-second loop once following has been switched
        // off.
        if (!this.followUser) {
            return;
        }
        Point point = this.userLocation;
        MapLibreMap mapLibreMap = this.map;
        // The 10 s idle check matches onLocationUpdate, so a recent manual pan is not overridden.
        if (point != null && mapLibreMap != null && System.currentTimeMillis() - this.lastUserMoveMillis > 10000) {
            mapLibreMap.easeCamera(CameraUpdateFactory.newLatLng(new LatLng(point.latitude(), point.longitude())), 800);
        }
        // Reposts itself, giving one tick per second for as long as followUser stays true.
        this.handler.postDelayed(this.delayedRunnable, 1000L);
    }

    public final void setFollowUser(boolean boolVal) {
        this.followUser = boolVal;
        // Pending ticks are cancelled first, so switching following on repeatedly never leaves two
        // loops running at once.
        this.handler.removeCallbacks(this.delayedRunnable);
        if (boolVal) {
            this.handler.postDelayed(this.delayedRunnable, 1000L);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so checked exceptions pass through without being
        // declared; the RuntimeException return type lets callers write "throw rethrow(th)", but
        // the method never actually returns.
        throw (T) thrown;
    }
}
