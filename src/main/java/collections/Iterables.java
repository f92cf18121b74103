package collections;

import kotlin.collections.CollectionsKt;

// kotlin's collectionSizeOrDefault with its default written out.
public final class Iterables {
    private Iterables() {
    }

    /**
     * The real size for a Collection; any other Iterable gives 10 as a sizing guess.
     */
    public static int sizeOrDefault(Iterable<?> iterable) {
        return CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }
}
