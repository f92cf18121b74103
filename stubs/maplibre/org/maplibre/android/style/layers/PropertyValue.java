// Stand-in of MapLibre's org.maplibre.android.style.layers.PropertyValue for the Robolectric host.
package org.maplibre.android.style.layers;

import java.util.Arrays;

import org.maplibre.android.style.expressions.Expression;

public class PropertyValue<T> {
    public final String name;
    public final T value;

    public PropertyValue(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public boolean isNull() {
        return value == null;
    }

    public boolean isExpression() {
        return !isNull() && value instanceof Expression;
    }

    public Expression getExpression() {
        return isExpression() ? (Expression) value : null;
    }

    public boolean isValue() {
        return !isNull() && !isExpression();
    }

    public T getValue() {
        return isValue() ? value : null;
    }

    @Override
    public String toString() {
        Object shown = value != null && value.getClass().isArray() ? Arrays.deepToString(new Object[] {value}) : value;
        return String.format("%s: %s", name, shown);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PropertyValue<?> that = (PropertyValue<?>) o;
        if (!name.equals(that.name)) {
            return false;
        }
        return Arrays.deepEquals(new Object[] {value}, new Object[] {that.value});
    }

    @Override
    public int hashCode() {
        return 31 * name.hashCode() + Arrays.deepHashCode(new Object[] {value});
    }
}
