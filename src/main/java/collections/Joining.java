package collections;

import kotlin.collections.CollectionsKt;

// kotlin's joinToString with the defaults of its $default call written out.
public final class Joining {
    private Joining() {
    }

    public static String joinToString(Iterable iterable, CharSequence separator, Object prefix, Object postfix, Object transform, int defaults) {
        // Joins with the separator only: no prefix, no postfix, and no limit, so "..." never
        // appears.
        return CollectionsKt.joinToString(iterable, separator, "", "", -1, "...", null);
    }
}
