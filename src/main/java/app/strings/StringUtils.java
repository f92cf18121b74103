package app.strings;

import java.util.List;

import kotlin.text.StringsKt;

// kotlin.text.StringsKt under the names R8 gave it here; take(n, s) has R8's argument order.
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * Case-sensitive: "Abc" does not contain "ab".
     */
    public static boolean contains(CharSequence text, CharSequence other) {
        return StringsKt.contains(text, other, false);
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    // The limit check of an inlined split: a negative limit is refused.
    public static void requireNonNegativeLimit(int limit) {
        if (limit < 0) {
            throw new IllegalArgumentException("Limit must be non-negative, but was " + limit);
        }
    }

    /**
     * Case-sensitive split with limit 0, which means no limit on the number of parts.
     */
    public static List<String> split(CharSequence text, String[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    /**
     * Takes (n, text), the reverse of StringsKt.take; a negative n throws
     * IllegalArgumentException.
     */
    public static String take(int n, String text) {
        return StringsKt.take(text, n);
    }
}
