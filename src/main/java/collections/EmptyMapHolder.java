package collections;

import java.util.Map;

import kotlin.collections.MapsKt;

// kotlin.collections.EmptyMap: INSTANCE = emptyMap().
public final class EmptyMapHolder {
    /**
     * One shared read-only empty map; put on it throws UnsupportedOperationException.
     */
    public static final Map INSTANCE = MapsKt.emptyMap();

    private EmptyMapHolder() {
    }
}
