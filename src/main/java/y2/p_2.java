package y2;

import kotlin.jvm.functions.Function2;

// kotlin.jvm.functions.Function2 as the decompiled coroutine lambdas implement it.
public interface p_2 extends Function2<Object, Object, Object> {
}
