package l2;

import java.util.List;

import kotlin.collections.CollectionsKt;

// kotlin.collections.EmptyList: L = emptyList().
public final class s_2 {
    public static final List L = CollectionsKt.emptyList();

    private s_2() {
    }
}
