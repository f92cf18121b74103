package l2;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.collections.CollectionsKt;

// kotlin.collections.CollectionsKt: q0 = collectionSizeOrDefault(it, 10), r0 = toMutableList.
public final class l_2 {
    private l_2() {
    }

    public static int q0(Iterable iterable) {
        return CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }

    public static ArrayList r0(Collection collection) {
        // A fresh mutable copy, so changes to either list leave the other one untouched.
        return new ArrayList(collection);
    }
}
