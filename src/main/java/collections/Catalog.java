package collections;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

// kotlin.collections.MapsKt under the name R8 gave it here.
public final class Catalog {
    private Catalog() {
    }

    /**
     * Throws NoSuchElementException when the key is absent and the map has no default from
     * withDefault.
     */
    public static Object getValue(Map map, Object key) {
        return MapsKt.getValue(map, key);
    }

    /**
     * The HashMap capacity that holds expectedSize entries at load factor 0.75 without a rehash.
     */
    public static int mapCapacity(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }

    public static Map mapOf(Pair... pairs) {
        return MapsKt.mapOf(pairs);
    }
}
