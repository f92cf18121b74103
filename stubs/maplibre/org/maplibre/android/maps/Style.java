// Stand-in of MapLibre's org.maplibre.android.maps.Style for the Robolectric host: the style keeps its sources,
// layers (in drawing order, bottom first) and images by id, starting from those of the style JSON it was built from.
package org.maplibre.android.maps;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.maplibre.android.style.expressions.Expression;
import org.maplibre.android.style.layers.CannotAddLayerException;
import org.maplibre.android.style.layers.CircleLayer;
import org.maplibre.android.style.layers.FillLayer;
import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.layers.LayoutPropertyValue;
import org.maplibre.android.style.layers.LineLayer;
import org.maplibre.android.style.layers.PaintPropertyValue;
import org.maplibre.android.style.layers.PropertyValue;
import org.maplibre.android.style.layers.RasterLayer;
import org.maplibre.android.style.layers.SymbolLayer;
import org.maplibre.android.style.sources.CannotAddSourceException;
import org.maplibre.android.style.sources.GeoJsonSource;
import org.maplibre.android.style.sources.RasterSource;
import org.maplibre.android.style.sources.Source;
import org.maplibre.android.style.sources.TileSet;

public class Style {
    private final Builder builder;
    private final Map<String, Source> sources = new LinkedHashMap<>();
    private final List<Layer> layers = new ArrayList<>();
    private final Map<String, Bitmap> images = new HashMap<>();
    private boolean fullyLoaded;

    Style(Builder builder) {
        this.builder = builder;
        // A style built only from a uri starts with no sources or layers here, unlike MapLibre,
        // which fetches and parses the style at that uri.
        if (builder.json != null) {
            load(builder.json);
        }
    }

    public String getUri() {
        validateState("getUri");
        return builder.uri != null ? builder.uri : "";
    }

    public String getJson() {
        validateState("getJson");
        return builder.json != null ? builder.json : "";
    }

    // Sources

    public List<Source> getSources() {
        validateState("getSources");
        return new ArrayList<>(sources.values());
    }

    public void addSource(Source source) {
        validateState("addSource");
        if (sources.containsKey(source.getId())) {
            throw new CannotAddSourceException("Source " + source.getId() + " already exists");
        }
        sources.put(source.getId(), source);
    }

    public Source getSource(String id) {
        validateState("getSource");
        return sources.get(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends Source> T getSourceAs(String sourceId) {
        validateState("getSourceAs");
        return (T) sources.get(sourceId);
    }

    public boolean removeSource(String sourceId) {
        validateState("removeSource");
        if (!sources.containsKey(sourceId)) {
            return false;
        }
        for (Layer layer : layers) {
            if (sourceId.equals(sourceIdOf(layer))) {
                // MapLibre refuses to remove a source that a layer still uses
                return false;
            }
        }
        sources.remove(sourceId);
        return true;
    }

    public boolean removeSource(Source source) {
        return removeSource(source.getId());
    }

    // Layers

    public List<Layer> getLayers() {
        validateState("getLayers");
        return new ArrayList<>(layers);
    }

    public Layer getLayer(String id) {
        validateState("getLayer");
        int index = indexOf(id);
        return index >= 0 ? layers.get(index) : null;
    }

    @SuppressWarnings("unchecked")
    public <T extends Layer> T getLayerAs(String layerId) {
        return (T) getLayer(layerId);
    }

    public void addLayer(Layer layer) {
        validateState("addLayer");
        checkNew(layer);
        layers.add(layer);
    }

    public void addLayerBelow(Layer layer, String below) {
        validateState("addLayerBelow");
        checkNew(layer);
        int index = indexOf(below);
        layers.add(index >= 0 ? index : layers.size(), layer);
    }

    public void addLayerAbove(Layer layer, String above) {
        validateState("addLayerAbove");
        checkNew(layer);
        int index = indexOf(above);
        layers.add(index >= 0 ? index + 1 : layers.size(), layer);
    }

    public void addLayerAt(Layer layer, int index) {
        validateState("addLayerAt");
        checkNew(layer);
        if (index < 0 || index > layers.size()) {
            throw new CannotAddLayerException("Cannot add layer " + layer.getId() + " at index " + index);
        }
        layers.add(index, layer);
    }

    public boolean removeLayer(String layerId) {
        validateState("removeLayer");
        int index = indexOf(layerId);
        if (index < 0) {
            return false;
        }
        layers.remove(index);
        return true;
    }

    public boolean removeLayer(Layer layer) {
        return removeLayer(layer.getId());
    }

    public boolean removeLayerAt(int index) {
        validateState("removeLayerAt");
        if (index < 0 || index >= layers.size()) {
            return false;
        }
        layers.remove(index);
        return true;
    }

    // Images

    public void addImage(String name, Bitmap image) {
        addImage(name, image, false);
    }

    /**
     * The sdf flag is ignored here, unlike MapLibre, which draws such an image as a signed
     * distance field that a paint colour can tint.
     */
    public void addImage(String name, Bitmap bitmap, boolean sdf) {
        validateState("addImage");
        images.put(name, bitmap);
    }

    public void addImages(HashMap<String, Bitmap> images) {
        for (Map.Entry<String, Bitmap> entry : images.entrySet()) {
            addImage(entry.getKey(), entry.getValue());
        }
    }

    public Bitmap getImage(String id) {
        validateState("getImage");
        return images.get(id);
    }

    public void removeImage(String name) {
        validateState("removeImage");
        images.remove(name);
    }

    public boolean isFullyLoaded() {
        return fullyLoaded;
    }

    void onDidFinishLoadingStyle() {
        fullyLoaded = true;
    }

    /** A newer style replaces this one: like MapLibre, this style can no longer be used. */
    void clear() {
        fullyLoaded = false;
    }

    private void validateState(String methodCall) {
        if (!fullyLoaded) {
            throw new IllegalStateException(
                String.format("Calling %s when a newer style is loading/has loaded.", methodCall));
        }
    }

    private void checkNew(Layer layer) {
        if (indexOf(layer.getId()) >= 0) {
            throw new CannotAddLayerException("Layer " + layer.getId() + " already exists");
        }
    }

    private int indexOf(String layerId) {
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).getId().equals(layerId)) {
                return i;
            }
        }
        return -1;
    }

    static String sourceIdOf(Layer layer) {
        if (layer instanceof CircleLayer) {
            return ((CircleLayer) layer).getSourceId();
        } else if (layer instanceof FillLayer) {
            return ((FillLayer) layer).getSourceId();
        } else if (layer instanceof LineLayer) {
            return ((LineLayer) layer).getSourceId();
        } else if (layer instanceof SymbolLayer) {
            return ((SymbolLayer) layer).getSourceId();
        } else if (layer instanceof RasterLayer) {
            return ((RasterLayer) layer).getSourceId();
        }
        return null;
    }

    static Expression filterOf(Layer layer) {
        if (layer instanceof CircleLayer) {
            return ((CircleLayer) layer).getFilter();
        } else if (layer instanceof FillLayer) {
            return ((FillLayer) layer).getFilter();
        } else if (layer instanceof LineLayer) {
            return ((LineLayer) layer).getFilter();
        } else if (layer instanceof SymbolLayer) {
            return ((SymbolLayer) layer).getFilter();
        }
        return null;
    }

    // The style JSON: sources and layers of the types this stand-in knows

    private void load(String json) {
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        JsonObject jsonSources = root.has("sources") ? root.getAsJsonObject("sources") : new JsonObject();
        for (Map.Entry<String, JsonElement> entry : jsonSources.entrySet()) {
            Source source = sourceFromJson(entry.getKey(), entry.getValue().getAsJsonObject());
            if (source != null) {
                sources.put(source.getId(), source);
            }
        }
        JsonArray jsonLayers = root.has("layers") ? root.getAsJsonArray("layers") : new JsonArray();
        for (JsonElement element : jsonLayers) {
            Layer layer = layerFromJson(element.getAsJsonObject());
            if (layer != null) {
                layers.add(layer);
            }
        }
    }

    private static Source sourceFromJson(String id, JsonObject json) {
        String type = json.has("type") ? json.get("type").getAsString() : "";
        if ("raster".equals(type)) {
            int tileSize = json.has("tileSize") ? json.get("tileSize").getAsInt() : RasterSource.DEFAULT_TILE_SIZE;
            if (json.has("tiles")) {
                JsonArray array = json.getAsJsonArray("tiles");
                String[] tiles = new String[array.size()];
                for (int i = 0; i < tiles.length; i++) {
                    tiles[i] = array.get(i).getAsString();
                }
                TileSet tileSet = new TileSet("2.1.0", tiles);
                if (json.has("minzoom")) {
                    tileSet.setMinZoom(json.get("minzoom").getAsFloat());
                }
                if (json.has("maxzoom")) {
                    tileSet.setMaxZoom(json.get("maxzoom").getAsFloat());
                }
                return new RasterSource(id, tileSet, tileSize);
            }
            return new RasterSource(id, json.has("url") ? json.get("url").getAsString() : null, tileSize);
        } else if ("geojson".equals(type)) {
            GeoJsonSource source = new GeoJsonSource(id);
            JsonElement data = json.get("data");
            if (data != null && data.isJsonPrimitive()) {
                source.setUri(data.getAsString());
            } else if (data != null && data.isJsonObject()) {
                source.setGeoJson(data.toString());
            }
            return source;
        }
        // Other source types, such as vector, raster-dem or image, are dropped here; MapLibre
        // loads them from the style JSON.
        return null;
    }

    private static Layer layerFromJson(JsonObject json) {
        String id = json.get("id").getAsString();
        String type = json.has("type") ? json.get("type").getAsString() : "";
        String source = json.has("source") ? json.get("source").getAsString() : null;
        Layer layer;
        switch (type) {
            case "raster":
                layer = new RasterLayer(id, source);
                break;
            case "fill":
                layer = new FillLayer(id, source);
                break;
            case "line":
                layer = new LineLayer(id, source);
                break;
            case "circle":
                layer = new CircleLayer(id, source);
                break;
            case "symbol":
                layer = new SymbolLayer(id, source);
                break;
            default:
                // Other layer types, such as background, fill-extrusion, heatmap or hillshade, are
                // dropped here; MapLibre builds them from the style JSON.
                return null;
        }
        if (json.has("minzoom")) {
            layer.setMinZoom(json.get("minzoom").getAsFloat());
        }
        if (json.has("maxzoom")) {
            layer.setMaxZoom(json.get("maxzoom").getAsFloat());
        }
        List<PropertyValue<?>> properties = new ArrayList<>();
        if (json.has("layout")) {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("layout").entrySet()) {
                properties.add(new LayoutPropertyValue<>(entry.getKey(), propertyFromJson(entry.getKey(), entry.getValue())));
            }
        }
        if (json.has("paint")) {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("paint").entrySet()) {
                properties.add(new PaintPropertyValue<>(entry.getKey(), propertyFromJson(entry.getKey(), entry.getValue())));
            }
        }
        layer.setProperties(properties.toArray(new PropertyValue<?>[0]));
        if (json.has("filter")) {
            Expression filter = expressionFromJson(json.getAsJsonArray("filter"));
            if (layer instanceof CircleLayer) {
                ((CircleLayer) layer).setFilter(filter);
            } else if (layer instanceof FillLayer) {
                ((FillLayer) layer).setFilter(filter);
            } else if (layer instanceof LineLayer) {
                ((LineLayer) layer).setFilter(filter);
            } else if (layer instanceof SymbolLayer) {
                ((SymbolLayer) layer).setFilter(filter);
            }
        }
        return layer;
    }

    private static Object propertyFromJson(String name, JsonElement value) {
        if (value.isJsonArray()) {
            JsonArray array = value.getAsJsonArray();
            if ("text-font".equals(name)) {
                String[] fonts = new String[array.size()];
                for (int i = 0; i < fonts.length; i++) {
                    fonts[i] = array.get(i).getAsString();
                }
                return fonts;
            }
            if (array.size() > 0 && array.get(0).isJsonPrimitive() && array.get(0).getAsJsonPrimitive().isString()) {
                return expressionFromJson(array);
            }
            Float[] numbers = new Float[array.size()];
            for (int i = 0; i < numbers.length; i++) {
                numbers[i] = array.get(i).getAsFloat();
            }
            return numbers;
        }
        return primitive(value);
    }

    private static Object primitive(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        if (!value.isJsonPrimitive()) {
            return value.toString();
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            return primitive.getAsFloat();
        }
        return primitive.getAsString();
    }

    private static Expression expressionFromJson(JsonArray array) {
        String operator = array.get(0).getAsString();
        if ("literal".equals(operator) && array.size() > 1) {
            JsonElement value = array.get(1);
            if (value.isJsonArray()) {
                JsonArray items = value.getAsJsonArray();
                Object[] values = new Object[items.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = primitive(items.get(i));
                }
                return Expression.literal((Object) values);
            }
            Object literal = primitive(value);
            return literal != null ? Expression.literal(literal) : new Expression("literal");
        }
        Expression[] arguments = new Expression[array.size() - 1];
        for (int i = 1; i < array.size(); i++) {
            JsonElement element = array.get(i);
            if (element.isJsonArray()) {
                arguments[i - 1] = expressionFromJson(element.getAsJsonArray());
            } else {
                Object literal = primitive(element);
                arguments[i - 1] = literal != null ? Expression.literal(literal) : new Expression("literal");
            }
        }
        return new Expression(operator, arguments);
    }

    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }

    public static class Builder {
        private String uri;
        private String json;

        public Builder() {
        }

        public Builder fromUri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder fromJson(String styleJson) {
            this.json = styleJson;
            return this;
        }

        public String getUri() {
            return uri;
        }

        public String getJson() {
            return json;
        }

        Style build() {
            return new Style(this);
        }
    }
}
