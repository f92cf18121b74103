package l2;

import java.util.List;

import kotlin.collections.CollectionsKt;

// kotlin.collections.CollectionsKt: m0 = listOf(vararg), p0 = throwIndexOverflow.
public final class k_2 {
    private k_2() {
    }

    @SafeVarargs
    public static <T> List<T> m0(T... elements) {
        return CollectionsKt.listOf(elements);
    }

    /**
     * Throws ArithmeticException when an index counter passes Int.MAX_VALUE.
     */
    public static void p0() {
        CollectionsKt.throwIndexOverflow();
    }
}
