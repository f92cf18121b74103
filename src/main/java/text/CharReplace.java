package text;

import kotlin.text.StringsKt;

// kotlin's String.replace(Char, Char) under the name R8 gave it here.
public final class CharReplace {
    private CharReplace() {
    }

    public static String replace(String text, char oldChar, char newChar) {
        // Case-sensitive, and every occurrence is replaced.
        return StringsKt.replace(text, oldChar, newChar, false);
    }
}
