package H2;

import kotlin.text.StringsKt;

// kotlin.text.StringsKt (StringsJVM) under R8's names, the defaults of $default calls written out.
public final class t_2 {
    private t_2() {
    }

    public static boolean B0(String text, String prefix, boolean ignoreCase) {
        // Any text starts with an empty prefix.
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    public static boolean v0(String text, String suffix, boolean ignoreCase) {
        return StringsKt.endsWith(text, suffix, ignoreCase);
    }

    public static boolean w0(String first, String second) {
        // Case is ignored, and two nulls count as equal.
        return StringsKt.equals(first, second, true);
    }

    public static String y0(String text, char oldChar, char newChar) {
        // Replaces every occurrence, with case counted.
        return StringsKt.replace(text, oldChar, newChar, false);
    }

    public static String z0(String text, String oldValue, String newValue) {
        // Replaces every occurrence, with case counted; the result is a new string.
        return StringsKt.replace(text, oldValue, newValue, false);
    }
}
