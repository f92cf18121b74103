// Stand-in of MapLibre's org.maplibre.android.style.layers.LineLayer for the Robolectric host.
package org.maplibre.android.style.layers;

import org.maplibre.android.style.expressions.Expression;

public class LineLayer extends Layer {
    private final String sourceId;
    private String sourceLayer;
    private Expression filter;

    public LineLayer(String layerId, String sourceId) {
        super(layerId);
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceLayer(String sourceLayer) {
        this.sourceLayer = sourceLayer;
    }

    public LineLayer withSourceLayer(String sourceLayer) {
        setSourceLayer(sourceLayer);
        return this;
    }

    public String getSourceLayer() {
        return sourceLayer;
    }

    public void setFilter(Expression filter) {
        this.filter = filter;
    }

    public LineLayer withFilter(Expression filter) {
        setFilter(filter);
        return this;
    }

    public Expression getFilter() {
        return filter;
    }

    public LineLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }

    public PropertyValue<String> getLineCap() {
        return property("line-cap");
    }

    public PropertyValue<String> getLineJoin() {
        return property("line-join");
    }

    public PropertyValue<Float> getLineOpacity() {
        return property("line-opacity");
    }

    public PropertyValue<String> getLineColor() {
        return property("line-color");
    }

    public PropertyValue<Float> getLineWidth() {
        return property("line-width");
    }

    public PropertyValue<Float[]> getLineDasharray() {
        return property("line-dasharray");
    }
}
