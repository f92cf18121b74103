package collections;

import java.util.Map;

import kotlin.collections.MapsKt;

// kotlin.collections.EmptyMap under the name R8 gave it here: INSTANCE = emptyMap().
public final class EmptyMap {
    /**
     * One shared read-only empty map; put on it throws UnsupportedOperationException.
     */
    public static final Map INSTANCE = MapsKt.emptyMap();

    private EmptyMap() {
    }
}
