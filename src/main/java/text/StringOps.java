package text;

import kotlin.text.StringsKt;

// kotlin.text.StringsKt under the name R8 gave it here; take(n, s) has R8's argument order.
public final class StringOps {
    private StringOps() {
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    /**
     * n comes first here; the result is the whole text when it is shorter than n, and a negative n
     * throws.
     */
    public static String take(int n, String text) {
        return StringsKt.take(text, n);
    }
}
