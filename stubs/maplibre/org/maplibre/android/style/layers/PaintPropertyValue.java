// Stand-in of MapLibre's org.maplibre.android.style.layers.PaintPropertyValue for the Robolectric host.
package org.maplibre.android.style.layers;

public class PaintPropertyValue<T> extends PropertyValue<T> {
    public PaintPropertyValue(String name, T value) {
        super(name, value);
    }
}
