// Stand-in of MapLibre's org.maplibre.android.style.layers.CircleLayer for the Robolectric host.
package org.maplibre.android.style.layers;

import org.maplibre.android.style.expressions.Expression;

public class CircleLayer extends Layer {
    private final String sourceId;
    private String sourceLayer;
    private Expression filter;

    public CircleLayer(String layerId, String sourceId) {
        super(layerId);
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceLayer(String sourceLayer) {
        this.sourceLayer = sourceLayer;
    }

    public CircleLayer withSourceLayer(String sourceLayer) {
        setSourceLayer(sourceLayer);
        return this;
    }

    public String getSourceLayer() {
        return sourceLayer;
    }

    public void setFilter(Expression filter) {
        this.filter = filter;
    }

    public CircleLayer withFilter(Expression filter) {
        setFilter(filter);
        return this;
    }

    public Expression getFilter() {
        return filter;
    }

    public CircleLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }

    public PropertyValue<Float> getCircleRadius() {
        return property("circle-radius");
    }

    public PropertyValue<String> getCircleColor() {
        return property("circle-color");
    }

    public PropertyValue<Float> getCircleOpacity() {
        return property("circle-opacity");
    }

    public PropertyValue<Float> getCircleStrokeWidth() {
        return property("circle-stroke-width");
    }

    public PropertyValue<String> getCircleStrokeColor() {
        return property("circle-stroke-color");
    }
}
