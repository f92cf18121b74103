package y2;

import kotlin.jvm.functions.Function1;

// kotlin.jvm.functions.Function1 whose invoke is written c.
public interface l_2 extends Function1<Object, Object> {
    Object c(Object obj);

    @Override
    default Object invoke(Object obj) {
        // Forwards to c, so implementers write only c and callers still see a Function1.
        return c(obj);
    }
}
