package k2;

import kotlin.Unit;

// kotlin.Unit's instance, written k_2.a.
public final class k_2 {
    /**
     * The single Unit object, returned where a Kotlin function yields nothing.
     */
    public static final Unit a = Unit.INSTANCE;

    private k_2() {
    }
}
