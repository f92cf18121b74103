package l2;

import java.util.List;

import kotlin.collections.ArraysKt;

// kotlin.collections.ArraysKt: l0 = asList.
public final class i {
    private i() {
    }

    public static <T> List<T> l0(T[] array) {
        return ArraysKt.asList(array);
    }
}
