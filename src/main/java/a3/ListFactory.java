package a3;

import java.util.List;

import kotlin.collections.CollectionsKt;

// kotlin's listOf(element) under the name R8 gave it here.
public final class ListFactory {
    private ListFactory() {
    }

    public static <T> List<T> singletonList(T element) {
        return CollectionsKt.listOf(element);
    }
}
