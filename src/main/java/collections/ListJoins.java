package collections;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

// kotlin's Collection.plus(Iterable) under the name R8 gave it here.
public final class ListJoins {
    private ListJoins() {
    }

    public static List concat(Collection first, Iterable second) {
        // Returns a new list of first's elements followed by second's; neither input is changed.
        return CollectionsKt.plus(first, second);
    }
}
