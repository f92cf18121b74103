package l2;

import java.util.Map;

import kotlin.collections.MapsKt;

// kotlin.collections.EmptyMap: L = emptyMap().
public final class t_2 {
    public static final Map L = MapsKt.emptyMap();

    private t_2() {
    }
}
