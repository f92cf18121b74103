// Part of the stand-in of MapLibre for the Robolectric host (no MapLibre class of this name): evaluates a layer's
// filter expression (its style-spec array form, Expression.toArray()) against one GeoJSON feature, for the data
// operators the app's filters use (get, has, !, ==, !=, <, <=, >, >=, all, any, case, match, geometry-type, literal).
package org.maplibre.android.style.sources;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.maplibre.android.style.expressions.Expression;
import org.maplibre.geojson.Feature;
import org.maplibre.geojson.Geometry;

final class FeatureFilter {
    private FeatureFilter() {
    }

    /** True when the filter lets the feature through; a filter whose value is not a boolean lets everything through. */
    static boolean matches(Expression filter, Feature feature, double zoom) {
        Object result = eval(filter.toArray(), feature, zoom);
        return !(result instanceof Boolean) || (Boolean) result;
    }

    private static Object eval(Object node, Feature feature, double zoom) {
        if (!(node instanceof Object[])) {
            return node instanceof Number ? (Object) ((Number) node).doubleValue() : node;
        }
        Object[] array = (Object[]) node;
        if (array.length == 0) {
            return null;
        }
        String op = String.valueOf(array[0]);
        switch (op) {
            case "literal":
                return array.length > 1 ? array[1] : null;
            case "get":
                return property(feature, String.valueOf(eval(array[1], feature, zoom)));
            case "has": {
                JsonObject properties = feature.properties();
                return properties != null && properties.has(String.valueOf(eval(array[1], feature, zoom)));
            }
            case "geometry-type":
                return geometryType(feature.geometry());
            case "zoom":
                return zoom;
            case "!":
                return !Boolean.TRUE.equals(eval(array[1], feature, zoom));
            case "==":
                return same(eval(array[1], feature, zoom), eval(array[2], feature, zoom));
            case "!=":
                return !same(eval(array[1], feature, zoom), eval(array[2], feature, zoom));
            case "<":
            case "<=":
            case ">":
            case ">=":
                return compare(op, eval(array[1], feature, zoom), eval(array[2], feature, zoom));
            case "all":
                for (int i = 1; i < array.length; i++) {
                    if (!Boolean.TRUE.equals(eval(array[i], feature, zoom))) {
                        return false;
                    }
                }
                return true;
            case "any":
                for (int i = 1; i < array.length; i++) {
                    if (Boolean.TRUE.equals(eval(array[i], feature, zoom))) {
                        return true;
                    }
                }
                return false;
            case "case":
                for (int i = 1; i + 1 < array.length; i += 2) {
                    if (Boolean.TRUE.equals(eval(array[i], feature, zoom))) {
                        return eval(array[i + 1], feature, zoom);
                    }
                }
                return array.length % 2 == 0 ? eval(array[array.length - 1], feature, zoom) : null;
            case "match": {
                Object input = eval(array[1], feature, zoom);
                for (int i = 2; i + 1 < array.length; i += 2) {
                    Object label = array[i];
                    if (label instanceof Object[] && ((Object[]) label).length == 2 && "literal".equals(((Object[]) label)[0])) {
                        label = ((Object[]) label)[1];
                    }
                    if (label instanceof Object[]) {
                        for (Object each : (Object[]) label) {
                            if (same(input, eval(each, feature, zoom))) {
                                return eval(array[i + 1], feature, zoom);
                            }
                        }
                    } else if (same(input, eval(label, feature, zoom))) {
                        return eval(array[i + 1], feature, zoom);
                    }
                }
                return eval(array[array.length - 1], feature, zoom);
            }
            // An operator not listed gives null here; MapLibre rejects an expression with an
            // unknown operator.
            default:
                return null;
        }
    }

    private static Object property(Feature feature, String key) {
        JsonObject properties = feature.properties();
        if (properties == null || !properties.has(key)) {
            return null;
        }
        JsonElement element = properties.get(key);
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            }
            if (primitive.isNumber()) {
                return primitive.getAsDouble();
            }
            return primitive.getAsString();
        }
        // An object or array comes back as its JSON text, so it equals only a string of that text;
        // MapLibre yields the array or object itself.
        return element.toString();
    }

    private static String geometryType(Geometry geometry) {
        if (geometry == null) {
            return null;
        }
        String type = geometry.type();
        return type.startsWith("Multi") ? type.substring(5) : type;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    private static boolean compare(String op, Object a, Object b) {
        int order;
        if (a instanceof Number && b instanceof Number) {
            order = Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        } else if (a instanceof String && b instanceof String) {
            order = ((String) a).compareTo((String) b);
        } else {
            return false;
        }
        switch (op) {
            case "<":
                return order < 0;
            case "<=":
                return order <= 0;
            case ">":
                return order > 0;
            default:
                return order >= 0;
        }
    }
}
