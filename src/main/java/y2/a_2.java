package y2;

import kotlin.jvm.functions.Function0;

// kotlin.jvm.functions.Function0 whose invoke is written b.
public interface a_2 extends Function0<Object> {
    Object b();

    @Override
    default Object invoke() {
        // Forwards to b, so implementers write only b and callers still see a Function0.
        return b();
    }
}
