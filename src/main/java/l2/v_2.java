package l2;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

// kotlin.collections.MapsKt: q0 = mapCapacity, r0 = mapOf(pair), s0 = mapOf(vararg pairs).
public final class v_2 {
    private v_2() {
    }

    public static int q0(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }

    public static Map r0(Pair pair) {
        return MapsKt.mapOf(pair);
    }

    public static Map s0(Pair... pairs) {
        return MapsKt.mapOf(pairs);
    }
}
