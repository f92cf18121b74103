// Stand-in of MapLibre's org.maplibre.android.style.layers.LayoutPropertyValue for the Robolectric host.
package org.maplibre.android.style.layers;

public class LayoutPropertyValue<T> extends PropertyValue<T> {
    public LayoutPropertyValue(String name, T value) {
        super(name, value);
    }
}
