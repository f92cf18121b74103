// Stand-in of MapLibre's org.maplibre.android.style.layers.SymbolLayer for the Robolectric host.
package org.maplibre.android.style.layers;

import org.maplibre.android.style.expressions.Expression;

public class SymbolLayer extends Layer {
    private final String sourceId;
    private String sourceLayer;
    private Expression filter;

    public SymbolLayer(String layerId, String sourceId) {
        super(layerId);
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceLayer(String sourceLayer) {
        this.sourceLayer = sourceLayer;
    }

    public SymbolLayer withSourceLayer(String sourceLayer) {
        setSourceLayer(sourceLayer);
        return this;
    }

    public String getSourceLayer() {
        return sourceLayer;
    }

    public void setFilter(Expression filter) {
        this.filter = filter;
    }

    public SymbolLayer withFilter(Expression filter) {
        setFilter(filter);
        return this;
    }

    public Expression getFilter() {
        return filter;
    }

    public SymbolLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }

    public PropertyValue<String> getSymbolPlacement() {
        return property("symbol-placement");
    }

    public PropertyValue<Boolean> getIconAllowOverlap() {
        return property("icon-allow-overlap");
    }

    public PropertyValue<Boolean> getIconIgnorePlacement() {
        return property("icon-ignore-placement");
    }

    public PropertyValue<String> getIconImage() {
        return property("icon-image");
    }

    public PropertyValue<Float> getIconRotate() {
        return property("icon-rotate");
    }

    public PropertyValue<String> getIconRotationAlignment() {
        return property("icon-rotation-alignment");
    }

    public PropertyValue<Float> getIconSize() {
        return property("icon-size");
    }

    public PropertyValue<String> getTextField() {
        return property("text-field");
    }

    public PropertyValue<String[]> getTextFont() {
        return property("text-font");
    }

    public PropertyValue<Float> getTextSize() {
        return property("text-size");
    }

    public PropertyValue<Float[]> getTextOffset() {
        return property("text-offset");
    }

    public PropertyValue<String> getTextAnchor() {
        return property("text-anchor");
    }

    public PropertyValue<Boolean> getTextAllowOverlap() {
        return property("text-allow-overlap");
    }

    public PropertyValue<Boolean> getTextIgnorePlacement() {
        return property("text-ignore-placement");
    }

    public PropertyValue<Boolean> getTextOptional() {
        return property("text-optional");
    }

    public PropertyValue<String> getTextColor() {
        return property("text-color");
    }

    public PropertyValue<String> getTextHaloColor() {
        return property("text-halo-color");
    }

    public PropertyValue<Float> getTextHaloWidth() {
        return property("text-halo-width");
    }
}
