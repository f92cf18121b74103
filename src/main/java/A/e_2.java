package A;

import android.widget.TextView;

// R8 outlines of the app: string joins, a field's text and a hash step.
public final class e_2 {
    private e_2() {
    }

    /**
     * One step of a combined hash: acc 1, hashCode 5, multiplier 31 gives (1 + 5) * 31 = 186.
     * Overflow wraps, and a null value throws.
     */
    public static int d(Object value, int acc, int multiplier) {
        return (acc + value.hashCode()) * multiplier;
    }

    public static String g(int number, String prefix) {
        // The prefix comes first: g(3, "n=") gives "n=3".
        return prefix + number;
    }

    public static String h(TextView view) {
        return view.getText().toString();
    }

    public static String l(String first, String second) {
        return first + second;
    }

    public static String m(Object first, String second, Object third) {
        // Null objects join as the text "null".
        return first + second + third;
    }

    /**
     * This appends to the caller's builder, so sb keeps the added text after the call.
     */
    public static String n(StringBuilder sb, int value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String o(StringBuilder sb, Object value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String s(String first, String second, String third) {
        return first + second + third;
    }
}
