// Stand-in of MapLibre's org.maplibre.android.style.layers.PropertyFactory for the Robolectric host: the factory
// methods of the style properties the app sets, each naming its property as in the style spec.
package org.maplibre.android.style.layers;

import java.util.Locale;

import org.maplibre.android.style.expressions.Expression;

public class PropertyFactory {
    private PropertyFactory() {
    }

    public static PropertyValue<String> visibility(String value) {
        return new LayoutPropertyValue<>("visibility", value);
    }

    public static PropertyValue<Boolean> fillAntialias(Boolean value) {
        return new PaintPropertyValue<>("fill-antialias", value);
    }

    public static PropertyValue<Expression> fillAntialias(Expression expression) {
        return new PaintPropertyValue<>("fill-antialias", expression);
    }

    public static PropertyValue<Float> fillOpacity(Float value) {
        return new PaintPropertyValue<>("fill-opacity", value);
    }

    public static PropertyValue<Expression> fillOpacity(Expression expression) {
        return new PaintPropertyValue<>("fill-opacity", expression);
    }

    public static PropertyValue<String> fillColor(int value) {
        return new PaintPropertyValue<>("fill-color", colorToRgbaString(value));
    }

    public static PropertyValue<String> fillColor(String value) {
        return new PaintPropertyValue<>("fill-color", value);
    }

    public static PropertyValue<Expression> fillColor(Expression expression) {
        return new PaintPropertyValue<>("fill-color", expression);
    }

    public static PropertyValue<String> lineCap(String value) {
        return new LayoutPropertyValue<>("line-cap", value);
    }

    public static PropertyValue<Expression> lineCap(Expression expression) {
        return new LayoutPropertyValue<>("line-cap", expression);
    }

    public static PropertyValue<String> lineJoin(String value) {
        return new LayoutPropertyValue<>("line-join", value);
    }

    public static PropertyValue<Expression> lineJoin(Expression expression) {
        return new LayoutPropertyValue<>("line-join", expression);
    }

    public static PropertyValue<Float> lineOpacity(Float value) {
        return new PaintPropertyValue<>("line-opacity", value);
    }

    public static PropertyValue<Expression> lineOpacity(Expression expression) {
        return new PaintPropertyValue<>("line-opacity", expression);
    }

    public static PropertyValue<String> lineColor(int value) {
        return new PaintPropertyValue<>("line-color", colorToRgbaString(value));
    }

    public static PropertyValue<String> lineColor(String value) {
        return new PaintPropertyValue<>("line-color", value);
    }

    public static PropertyValue<Expression> lineColor(Expression expression) {
        return new PaintPropertyValue<>("line-color", expression);
    }

    public static PropertyValue<Float> lineWidth(Float value) {
        return new PaintPropertyValue<>("line-width", value);
    }

    public static PropertyValue<Expression> lineWidth(Expression expression) {
        return new PaintPropertyValue<>("line-width", expression);
    }

    public static PropertyValue<Float[]> lineDasharray(Float[] value) {
        return new PaintPropertyValue<>("line-dasharray", value);
    }

    public static PropertyValue<Expression> lineDasharray(Expression expression) {
        return new PaintPropertyValue<>("line-dasharray", expression);
    }

    public static PropertyValue<Float> circleRadius(Float value) {
        return new PaintPropertyValue<>("circle-radius", value);
    }

    public static PropertyValue<Expression> circleRadius(Expression expression) {
        return new PaintPropertyValue<>("circle-radius", expression);
    }

    public static PropertyValue<String> circleColor(int value) {
        return new PaintPropertyValue<>("circle-color", colorToRgbaString(value));
    }

    public static PropertyValue<String> circleColor(String value) {
        return new PaintPropertyValue<>("circle-color", value);
    }

    public static PropertyValue<Expression> circleColor(Expression expression) {
        return new PaintPropertyValue<>("circle-color", expression);
    }

    public static PropertyValue<Float> circleOpacity(Float value) {
        return new PaintPropertyValue<>("circle-opacity", value);
    }

    public static PropertyValue<Expression> circleOpacity(Expression expression) {
        return new PaintPropertyValue<>("circle-opacity", expression);
    }

    public static PropertyValue<Float> circleStrokeWidth(Float value) {
        return new PaintPropertyValue<>("circle-stroke-width", value);
    }

    public static PropertyValue<Expression> circleStrokeWidth(Expression expression) {
        return new PaintPropertyValue<>("circle-stroke-width", expression);
    }

    public static PropertyValue<String> circleStrokeColor(int value) {
        return new PaintPropertyValue<>("circle-stroke-color", colorToRgbaString(value));
    }

    public static PropertyValue<String> circleStrokeColor(String value) {
        return new PaintPropertyValue<>("circle-stroke-color", value);
    }

    public static PropertyValue<Expression> circleStrokeColor(Expression expression) {
        return new PaintPropertyValue<>("circle-stroke-color", expression);
    }

    public static PropertyValue<Float> rasterOpacity(Float value) {
        return new PaintPropertyValue<>("raster-opacity", value);
    }

    public static PropertyValue<Expression> rasterOpacity(Expression expression) {
        return new PaintPropertyValue<>("raster-opacity", expression);
    }

    public static PropertyValue<String> symbolPlacement(String value) {
        return new LayoutPropertyValue<>("symbol-placement", value);
    }

    public static PropertyValue<Expression> symbolPlacement(Expression expression) {
        return new LayoutPropertyValue<>("symbol-placement", expression);
    }

    public static PropertyValue<Boolean> iconAllowOverlap(Boolean value) {
        return new LayoutPropertyValue<>("icon-allow-overlap", value);
    }

    public static PropertyValue<Expression> iconAllowOverlap(Expression expression) {
        return new LayoutPropertyValue<>("icon-allow-overlap", expression);
    }

    public static PropertyValue<Boolean> iconIgnorePlacement(Boolean value) {
        return new LayoutPropertyValue<>("icon-ignore-placement", value);
    }

    public static PropertyValue<Expression> iconIgnorePlacement(Expression expression) {
        return new LayoutPropertyValue<>("icon-ignore-placement", expression);
    }

    public static PropertyValue<String> iconImage(String value) {
        return new LayoutPropertyValue<>("icon-image", value);
    }

    public static PropertyValue<Expression> iconImage(Expression expression) {
        return new LayoutPropertyValue<>("icon-image", expression);
    }

    public static PropertyValue<Float> iconRotate(Float value) {
        return new LayoutPropertyValue<>("icon-rotate", value);
    }

    public static PropertyValue<Expression> iconRotate(Expression expression) {
        return new LayoutPropertyValue<>("icon-rotate", expression);
    }

    public static PropertyValue<String> iconRotationAlignment(String value) {
        return new LayoutPropertyValue<>("icon-rotation-alignment", value);
    }

    public static PropertyValue<Expression> iconRotationAlignment(Expression expression) {
        return new LayoutPropertyValue<>("icon-rotation-alignment", expression);
    }

    public static PropertyValue<Float> iconSize(Float value) {
        return new LayoutPropertyValue<>("icon-size", value);
    }

    public static PropertyValue<Expression> iconSize(Expression expression) {
        return new LayoutPropertyValue<>("icon-size", expression);
    }

    public static PropertyValue<String> textField(String value) {
        return new LayoutPropertyValue<>("text-field", value);
    }

    public static PropertyValue<Expression> textField(Expression expression) {
        return new LayoutPropertyValue<>("text-field", expression);
    }

    public static PropertyValue<String[]> textFont(String[] value) {
        return new LayoutPropertyValue<>("text-font", value);
    }

    public static PropertyValue<Expression> textFont(Expression expression) {
        return new LayoutPropertyValue<>("text-font", expression);
    }

    public static PropertyValue<Float> textSize(Float value) {
        return new LayoutPropertyValue<>("text-size", value);
    }

    public static PropertyValue<Expression> textSize(Expression expression) {
        return new LayoutPropertyValue<>("text-size", expression);
    }

    public static PropertyValue<Float[]> textOffset(Float[] value) {
        return new LayoutPropertyValue<>("text-offset", value);
    }

    public static PropertyValue<Expression> textOffset(Expression expression) {
        return new LayoutPropertyValue<>("text-offset", expression);
    }

    public static PropertyValue<String> textAnchor(String value) {
        return new LayoutPropertyValue<>("text-anchor", value);
    }

    public static PropertyValue<Expression> textAnchor(Expression expression) {
        return new LayoutPropertyValue<>("text-anchor", expression);
    }

    public static PropertyValue<Boolean> textAllowOverlap(Boolean value) {
        return new LayoutPropertyValue<>("text-allow-overlap", value);
    }

    public static PropertyValue<Expression> textAllowOverlap(Expression expression) {
        return new LayoutPropertyValue<>("text-allow-overlap", expression);
    }

    public static PropertyValue<Boolean> textIgnorePlacement(Boolean value) {
        return new LayoutPropertyValue<>("text-ignore-placement", value);
    }

    public static PropertyValue<Expression> textIgnorePlacement(Expression expression) {
        return new LayoutPropertyValue<>("text-ignore-placement", expression);
    }

    public static PropertyValue<Boolean> textOptional(Boolean value) {
        return new LayoutPropertyValue<>("text-optional", value);
    }

    public static PropertyValue<Expression> textOptional(Expression expression) {
        return new LayoutPropertyValue<>("text-optional", expression);
    }

    public static PropertyValue<String> textColor(int value) {
        return new PaintPropertyValue<>("text-color", colorToRgbaString(value));
    }

    public static PropertyValue<String> textColor(String value) {
        return new PaintPropertyValue<>("text-color", value);
    }

    public static PropertyValue<Expression> textColor(Expression expression) {
        return new PaintPropertyValue<>("text-color", expression);
    }

    public static PropertyValue<String> textHaloColor(int value) {
        return new PaintPropertyValue<>("text-halo-color", colorToRgbaString(value));
    }

    public static PropertyValue<String> textHaloColor(String value) {
        return new PaintPropertyValue<>("text-halo-color", value);
    }

    public static PropertyValue<Expression> textHaloColor(Expression expression) {
        return new PaintPropertyValue<>("text-halo-color", expression);
    }

    public static PropertyValue<Float> textHaloWidth(Float value) {
        return new PaintPropertyValue<>("text-halo-width", value);
    }

    public static PropertyValue<Expression> textHaloWidth(Expression expression) {
        return new PaintPropertyValue<>("text-halo-width", expression);
    }

    /** The color as MapLibre writes it: "rgba(r, g, b, a)". */
    static String colorToRgbaString(int color) {
        String alpha = String.format(Locale.US, "%.3f", ((color >> 24) & 0xFF) / 255.0f);
        alpha = alpha.replaceAll("0+$", "");
        if (alpha.endsWith(".")) {
            alpha = alpha.substring(0, alpha.length() - 1);
        }
        return String.format(Locale.US, "rgba(%d, %d, %d, %s)", (color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF, alpha);
    }
}
