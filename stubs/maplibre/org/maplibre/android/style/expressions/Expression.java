// Stand-in of MapLibre's org.maplibre.android.style.expressions.Expression for the Robolectric host: an expression
// keeps its operator and arguments; toArray() and toString() give the style-spec JSON form, as in MapLibre.
package org.maplibre.android.style.expressions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Expression {
    private final String operator;
    private final Expression[] arguments;

    Expression() {
        operator = null;
        arguments = null;
    }

    public Expression(String operator, Expression... arguments) {
        this.operator = operator;
        this.arguments = arguments;
    }

    public static Expression literal(Number number) {
        return new ExpressionLiteral(number);
    }

    public static Expression literal(String string) {
        return new ExpressionLiteral(string);
    }

    public static Expression literal(boolean bool) {
        return new ExpressionLiteral(bool);
    }

    public static Expression literal(Object object) {
        if (object.getClass().isArray()) {
            return new Expression("literal", new ExpressionLiteral(object));
        } else if (object instanceof Expression) {
            throw new RuntimeException("Can't convert an expression to a literal");
        }
        return new ExpressionLiteral(object);
    }

    public static Expression color(int color) {
        int alpha = (color >> 24) & 0xff;
        return rgba((color >> 16) & 0xff, (color >> 8) & 0xff, color & 0xff, alpha / 255.0f);
    }

    public static Expression rgba(Expression red, Expression green, Expression blue, Expression alpha) {
        return new Expression("rgba", red, green, blue, alpha);
    }

    public static Expression rgba(Number red, Number green, Number blue, Number alpha) {
        return rgba(literal(red), literal(green), literal(blue), literal(alpha));
    }

    public static Expression eq(Expression compareOne, Expression compareTwo) {
        return new Expression("==", compareOne, compareTwo);
    }

    public static Expression eq(Expression compareOne, boolean compareTwo) {
        return eq(compareOne, literal(compareTwo));
    }

    public static Expression eq(Expression compareOne, String compareTwo) {
        return eq(compareOne, literal(compareTwo));
    }

    public static Expression eq(Expression compareOne, Number compareTwo) {
        return eq(compareOne, literal(compareTwo));
    }

    public static Expression neq(Expression compareOne, Expression compareTwo) {
        return new Expression("!=", compareOne, compareTwo);
    }

    public static Expression neq(Expression compareOne, boolean compareTwo) {
        return neq(compareOne, literal(compareTwo));
    }

    public static Expression neq(Expression compareOne, String compareTwo) {
        return neq(compareOne, literal(compareTwo));
    }

    public static Expression neq(Expression compareOne, Number compareTwo) {
        return neq(compareOne, literal(compareTwo));
    }

    public static Expression all(Expression... input) {
        return new Expression("all", input);
    }

    public static Expression any(Expression... input) {
        return new Expression("any", input);
    }

    public static Expression not(Expression input) {
        return new Expression("!", input);
    }

    public static Expression not(boolean input) {
        return not(literal(input));
    }

    public static Expression switchCase(Expression... input) {
        return new Expression("case", input);
    }

    public static Expression match(Expression... input) {
        return new Expression("match", input);
    }

    public static Expression match(Expression input, Expression defaultOutput, Stop... stops) {
        Expression[] stopArgs = Stop.toExpressionArray(stops);
        Expression[] args = new Expression[stopArgs.length + 2];
        args[0] = input;
        System.arraycopy(stopArgs, 0, args, 1, stopArgs.length);
        args[args.length - 1] = defaultOutput;
        return match(args);
    }

    public static Expression get(String input) {
        return new Expression("get", literal(input));
    }

    public static Expression get(Expression input) {
        return new Expression("get", input);
    }

    public static Expression has(String key) {
        return new Expression("has", literal(key));
    }

    public static Expression has(Expression key) {
        return new Expression("has", key);
    }

    public static Expression geometryType() {
        return new Expression("geometry-type");
    }

    public static Expression zoom() {
        return new Expression("zoom");
    }

    public static Expression toColor(Expression input) {
        return new Expression("to-color", input);
    }

    public static Stop stop(Object stop, Object value) {
        return new Stop(stop, value);
    }

    public static Interpolator linear() {
        return new Interpolator("linear");
    }

    public static Interpolator exponential(Number base) {
        return new Interpolator("exponential", literal(base));
    }

    public static Expression interpolate(Interpolator interpolation, Expression number, Expression... stops) {
        Expression[] args = new Expression[stops.length + 2];
        args[0] = interpolation;
        args[1] = number;
        System.arraycopy(stops, 0, args, 2, stops.length);
        return new Expression("interpolate", args);
    }

    public static Expression interpolate(Interpolator interpolation, Expression number, Stop... stops) {
        return interpolate(interpolation, number, Stop.toExpressionArray(stops));
    }

    /** The operator and arguments in the style-spec array form (literals as plain values). */
    public Object[] toArray() {
        List<Object> array = new ArrayList<>();
        array.add(operator);
        if (arguments != null) {
            for (Expression argument : arguments) {
                if (argument instanceof ExpressionLiteral) {
                    array.add(((ExpressionLiteral) argument).toValue());
                } else {
                    array.add(argument.toArray());
                }
            }
        }
        return array.toArray();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[\"").append(operator).append("\"");
        if (arguments != null) {
            for (Expression argument : arguments) {
                builder.append(", ");
                builder.append(argument.toString());
            }
        }
        builder.append("]");
        return builder.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Expression that = (Expression) o;
        if (operator != null ? !operator.equals(that.operator) : that.operator != null) {
            return false;
        }
        return Arrays.deepEquals(arguments, that.arguments);
    }

    @Override
    public int hashCode() {
        int result = operator != null ? operator.hashCode() : 0;
        return 31 * result + Arrays.hashCode(arguments);
    }

    public static class ExpressionLiteral extends Expression {
        protected Object literal;

        public ExpressionLiteral(Object object) {
            if (object instanceof String) {
                object = unwrapStringLiteral((String) object);
            } else if (object instanceof Number) {
                object = ((Number) object).floatValue();
            }
            this.literal = object;
        }

        public Object toValue() {
            return literal;
        }

        @Override
        public Object[] toArray() {
            return new Object[] {"literal", literal};
        }

        @Override
        public String toString() {
            if (literal instanceof String) {
                return "\"" + literal + "\"";
            } else if (literal != null && literal.getClass().isArray()) {
                return arrayToString(literal);
            }
            return String.valueOf(literal);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Object other = ((ExpressionLiteral) o).literal;
            if (literal != null && literal.getClass().isArray() && other != null && other.getClass().isArray()) {
                return Arrays.deepEquals(new Object[] {literal}, new Object[] {other});
            }
            return literal != null ? literal.equals(other) : other == null;
        }

        @Override
        public int hashCode() {
            return literal != null ? literal.hashCode() : 0;
        }

        private static String unwrapStringLiteral(String value) {
            if (value.length() > 1 && value.charAt(0) == '"' && value.charAt(value.length() - 1) == '"') {
                return value.substring(1, value.length() - 1);
            }
            return value;
        }

        private static String arrayToString(Object array) {
            StringBuilder builder = new StringBuilder("[");
            int length = java.lang.reflect.Array.getLength(array);
            for (int i = 0; i < length; i++) {
                Object item = java.lang.reflect.Array.get(array, i);
                builder.append(item instanceof String ? "\"" + item + "\"" : String.valueOf(item));
                if (i != length - 1) {
                    builder.append(", ");
                }
            }
            return builder.append("]").toString();
        }
    }

    public static class Interpolator extends Expression {
        Interpolator(String operator, Expression... arguments) {
            super(operator, arguments);
        }
    }

    public static class Stop {
        private final Object value;
        private final Object output;

        public Stop(Object value, Object output) {
            this.value = value;
            this.output = output;
        }

        static Expression[] toExpressionArray(Stop... stops) {
            Expression[] result = new Expression[stops.length * 2];
            for (int i = 0; i < stops.length; i++) {
                Object inputValue = stops[i].value;
                Object outputValue = stops[i].output;
                if (!(inputValue instanceof Expression)) {
                    inputValue = literal(inputValue);
                }
                if (!(outputValue instanceof Expression)) {
                    outputValue = literal(outputValue);
                }
                result[i * 2] = (Expression) inputValue;
                result[i * 2 + 1] = (Expression) outputValue;
            }
            return result;
        }
    }
}
