package text;

import kotlin.text.StringsKt;

// kotlin.text.StringsKt under the name R8 gave it here.
public final class TextUtil {
    private TextUtil() {
    }

    public static boolean isBlank(CharSequence text) {
        // True for empty text and for whitespace only.
        return StringsKt.isBlank(text);
    }

    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }
}
