package collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

// kotlin.collections.CollectionsKt under the name R8 gave it here.
public final class Lists {
    private Lists() {
    }

    /**
     * An immutable list holding exactly this one element.
     */
    public static <T> List<T> listOf(T element) {
        return CollectionsKt.listOf(element);
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return CollectionsKt.listOf(elements);
    }

    /**
     * Throws ArithmeticException; it is reached when an index counter passes Int.MAX_VALUE.
     */
    public static void throwIndexOverflow() {
        CollectionsKt.throwIndexOverflow();
    }

    /**
     * Empty input gives the shared empty list, and any other input gives a new copy.
     */
    public static <T> List<T> toList(Iterable<? extends T> iterable) {
        return CollectionsKt.toList(iterable);
    }
}
