package util;

import android.widget.TextView;

// R8 outlines of the app under the names the decompiled code gives them: string joins, hash steps, the closing
// append of data classes' toString, a field's text.
public final class Format {
    private Format() {
    }

    public static int hashWith(Object value, int acc, int multiplier) {
        // The value's hashCode is added to the running hash, then the sum is multiplied: acc 1,
        // hashCode 2 and multiplier 31 give 93. A null value throws NullPointerException.
        return (acc + value.hashCode()) * multiplier;
    }

    public static int hashBoolean(int acc, boolean value, int multiplier) {
        // Boolean.hashCode is 1231 for true and 1237 for false. So acc 0, true and multiplier 31
        // give 38161.
        return (acc + Boolean.hashCode(value)) * multiplier;
    }

    public static String finish(StringBuilder sb, Object value, String suffix) {
        // Value and suffix are appended to sb itself, so the builder still holds them after the
        // call.
        return sb.append(value).append(suffix).toString();
    }

    public static String finishInt(StringBuilder sb, int value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String textOf(TextView view) {
        // The current text is copied into an immutable String, so later edits to the field don't
        // change it.
        return view.getText().toString();
    }

    public static int hashString(Object value, int acc, int multiplier) {
        return hashWith(value, acc, multiplier);
    }

    public static int mixHash(Object value, int acc, int multiplier) {
        return hashWith(value, acc, multiplier);
    }

    public static String finishString(StringBuilder sb, Object value, String suffix) {
        return finish(sb, value, suffix);
    }

    public static String appendAll(StringBuilder sb, Object value, String suffix) {
        return finish(sb, value, suffix);
    }

    public static String concat(Object first, Object second) {
        // String.valueOf turns a null first into "null" instead of throwing. A null second is
        // appended as "null" too.
        return String.valueOf(first) + second;
    }

    public static String concat(StringBuilder sb, Object value, String suffix) {
        return finish(sb, value, suffix);
    }

    public static String concat(Object first, Object second, Object third) {
        return String.valueOf(first) + second + third;
    }

    public static String concatThree(Object first, Object second, Object third) {
        return concat(first, second, third);
    }

    public static String join(Object first, Object separator, Object second) {
        return concat(first, separator, second);
    }

    public static String suffix(Object text, Object suffix) {
        return concat(text, suffix);
    }

    public static String withNumber(int number, String prefix) {
        // The number goes after the prefix despite the parameter order: (12, "M ") gives "M 12".
        return prefix + number;
    }

    public static String appendInt(int number, String prefix) {
        return prefix + number;
    }
}
