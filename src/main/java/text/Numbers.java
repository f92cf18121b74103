package text;

import kotlin.text.StringsKt;

// kotlin.text.StringsKt's number parsing under the name R8 gave it here.
public final class Numbers {
    private Numbers() {
    }

    /**
     * Returns null instead of throwing when the text is not a number.
     */
    public static Double toDoubleOrNull(String text) {
        return StringsKt.toDoubleOrNull(text);
    }

    public static Long toLongOrNull(String text) {
        return StringsKt.toLongOrNull(text);
    }
}
