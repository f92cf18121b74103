package basics;

import java.util.List;

import kotlin.collections.CollectionsKt;

// kotlin.collections.CollectionsKt under the name R8 gave it here.
public final class Comparisons {
    private Comparisons() {
    }

    public static <T> List<T> listOf(T element) {
        return CollectionsKt.listOf(element);
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return CollectionsKt.listOf(elements);
    }
}
