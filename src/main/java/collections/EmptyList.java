package collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

// kotlin.collections.EmptyList: INSTANCE = emptyList().
public final class EmptyList {
    /**
     * One shared read-only empty list; add or remove on it throws UnsupportedOperationException.
     */
    public static final List INSTANCE = CollectionsKt.emptyList();

    private EmptyList() {
    }
}
