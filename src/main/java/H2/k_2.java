package H2;

import java.util.List;

import kotlin.text.StringsKt;

// kotlin.text.StringsKt under R8's names, the defaults of $default calls written out.
public final class k_2 {
    private k_2() {
    }

    public static boolean D0(CharSequence text, CharSequence other) {
        // Case-sensitive match.
        return StringsKt.contains(text, other, false);
    }

    public static boolean M0(CharSequence text) {
        // True for an empty text or for one made only of whitespace.
        return StringsKt.isBlank(text);
    }

    public static String R0(String text, CharSequence prefix) {
        // A text that lacks the prefix comes back unchanged.
        return StringsKt.removePrefix(text, prefix);
    }

    public static List<String> V0(CharSequence text, char[] delimiters, int limit, int defaults) {
        // Case-sensitive; a limit of 0 puts no cap on the number of parts.
        return StringsKt.split(text, delimiters, false, limit);
    }

    public static List<String> W0(CharSequence text, String[] delimiters) {
        // Where several delimiters match at one position, the first one in the array is used.
        return StringsKt.split(text, delimiters, false, 0);
    }

    public static String Z0(String text, char delimiter) {
        // Without the delimiter, the whole text is returned.
        return StringsKt.substringBefore(text, delimiter, text);
    }

    public static String a1(String text, String delimiter) {
        return StringsKt.substringBefore(text, delimiter, text);
    }

    public static String c1(int n, String text) {
        // An n longer than the text takes all of it; a negative n throws.
        return StringsKt.take(text, n);
    }

    public static CharSequence d1(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static CharSequence e1(CharSequence text) {
        return StringsKt.trimEnd(text);
    }
}
