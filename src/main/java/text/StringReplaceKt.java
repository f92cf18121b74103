package text;

import kotlin.text.StringsKt;

// kotlin's String.replace and startsWith under the name R8 gave them here.
public final class StringReplaceKt {
    private StringReplaceKt() {
    }

    public static String replace(String text, String oldValue, String newValue) {
        // Replaces every occurrence, case-sensitively.
        return StringsKt.replace(text, oldValue, newValue, false);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        // ignoreCase decides whether case matters.
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
