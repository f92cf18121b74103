// Stand-in of MapLibre's org.maplibre.android.style.sources.GeoJsonSource for the Robolectric host: the source
// keeps the GeoJSON it was given (getGeoJson() reads it back) and parses it with org.maplibre.geojson for
// querySourceFeatures and the map's queryRenderedFeatures.
package org.maplibre.android.style.sources;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.maplibre.android.style.expressions.Expression;
import org.maplibre.geojson.Feature;
import org.maplibre.geojson.FeatureCollection;
import org.maplibre.geojson.Geometry;
import org.maplibre.geojson.gson.GeometryGeoJson;

public class GeoJsonSource extends Source {
    private String geoJson;
    private String uri;
    private List<Feature> features = Collections.emptyList();

    public GeoJsonSource(String id) {
        super(id);
    }

    public GeoJsonSource(String id, String geoJson) {
        super(id);
        setGeoJson(geoJson);
    }

    public GeoJsonSource(String id, URI uri) {
        super(id);
        setUri(uri);
    }

    public GeoJsonSource(String id, FeatureCollection features) {
        super(id);
        setGeoJson(features);
    }

    public GeoJsonSource(String id, Feature feature) {
        super(id);
        setGeoJson(feature);
    }

    public GeoJsonSource(String id, Geometry geometry) {
        super(id);
        setGeoJson(geometry);
    }

    public synchronized void setGeoJson(Feature feature) {
        set(feature.toJson(), Collections.singletonList(feature));
    }

    public synchronized void setGeoJson(Geometry geometry) {
        set(geometry.toJson(), Collections.singletonList(Feature.fromGeometry(geometry)));
    }

    public synchronized void setGeoJson(FeatureCollection featureCollection) {
        List<Feature> list = featureCollection.features();
        set(featureCollection.toJson(), list != null ? new ArrayList<>(list) : new ArrayList<Feature>());
    }

    public synchronized void setGeoJson(String json) {
        set(json, parse(json));
    }

    public synchronized void setUri(URI uri) {
        setUri(uri.toString());
    }

    /**
     * The URI is only kept and nothing is loaded from it, so querySourceFeatures returns nothing,
     * while MapLibre fetches the data.
     */
    public synchronized void setUri(String uri) {
        this.uri = uri;
        this.geoJson = null;
        this.features = Collections.emptyList();
    }

    public String getUri() {
        return uri;
    }

    /** The GeoJSON this source was last given (null if none or if it was given a URI). */
    public synchronized String getGeoJson() {
        return geoJson;
    }

    /** The features of this source's data that match the filter (all of them for a null filter). */
    public synchronized List<Feature> querySourceFeatures(Expression filter) {
        List<Feature> result = new ArrayList<>();
        for (Feature feature : features) {
            if (filter == null || FeatureFilter.matches(filter, feature, Double.NaN)) {
                result.add(feature);
            }
        }
        return result;
    }

    private void set(String json, List<Feature> parsed) {
        this.geoJson = json;
        this.uri = null;
        this.features = parsed;
    }

    private static List<Feature> parse(String json) {
        List<Feature> result = new ArrayList<>();
        try {
            JsonElement element = JsonParser.parseString(json);
            if (!element.isJsonObject()) {
                return result;
            }
            JsonObject object = element.getAsJsonObject();
            String type = object.has("type") ? object.get("type").getAsString() : "";
            if ("FeatureCollection".equals(type)) {
                List<Feature> list = FeatureCollection.fromJson(json).features();
                if (list != null) {
                    result.addAll(list);
                }
            } else if ("Feature".equals(type)) {
                result.add(Feature.fromJson(json));
            } else if (!type.isEmpty()) {
                result.add(Feature.fromGeometry(GeometryGeoJson.fromJson(json)));
            }
        } catch (RuntimeException invalid) {
            // MapLibre reports bad GeoJSON through its log and renders nothing
            result.clear();
        }
        return result;
    }
}
