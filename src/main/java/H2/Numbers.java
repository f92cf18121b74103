package H2;

import kotlin.text.StringsKt;

// kotlin's String.toIntOrNull under the name R8 gave it here.
public final class Numbers {
    private Numbers() {
    }

    public static Integer toIntOrNull(String text) {
        return StringsKt.toIntOrNull(text);
    }
}
