package l2;

import java.util.Set;

import kotlin.collections.SetsKt;

// kotlin.collections.SetsKt: U = minus(set, element), V = setOf(vararg).
public final class z_2 {
    private z_2() {
    }

    public static Set U(Set set, Object element) {
        return SetsKt.minus(set, element);
    }

    @SafeVarargs
    public static <T> Set<T> V(T... elements) {
        return SetsKt.setOf(elements);
    }
}
