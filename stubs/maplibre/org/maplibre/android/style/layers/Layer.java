// Stand-in of MapLibre's org.maplibre.android.style.layers.Layer for the Robolectric host: a layer keeps the
// properties set on it (by style-spec name) and its zoom range, so that the app and tests can read them back.
package org.maplibre.android.style.layers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Layer {
    private final String id;
    private final Map<String, PropertyValue<?>> properties = new LinkedHashMap<>();
    private float minZoom = 0f;
    private float maxZoom = 24f;

    protected Layer(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setProperties(PropertyValue<?>... properties) {
        if (properties.length == 0) {
            return;
        }
        for (PropertyValue<?> property : properties) {
            if (property.isNull()) {
                this.properties.remove(property.name);
            } else {
                this.properties.put(property.name, property);
            }
        }
    }

    public PropertyValue<String> getVisibility() {
        PropertyValue<?> value = properties.get("visibility");
        return new LayoutPropertyValue<>("visibility", value != null ? (String) value.value : Property.VISIBLE);
    }

    public float getMinZoom() {
        return minZoom;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public void setMinZoom(float zoom) {
        this.minZoom = zoom;
    }

    public void setMaxZoom(float zoom) {
        this.maxZoom = zoom;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + id + ", properties=" + properties.values() + "}";
    }
}
