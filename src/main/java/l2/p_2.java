package l2;

import java.util.Collection;

import kotlin.collections.CollectionsKt;

// kotlin.collections.CollectionsKt.addAll, its arguments as R8 wrote them: t0(elements, target).
public final class p_2 {
    private p_2() {
    }

    public static boolean t0(Iterable elements, Collection target) {
        return CollectionsKt.addAll(target, elements);
    }
}
