package functions;

import kotlin.jvm.functions.Function0;

// kotlin.jvm.functions.Function0 whose invoke the decompiled code writes call() (and calls as run()).
public interface Task extends Function0<Object> {
    Object call();

    @Override
    default Object invoke() {
        return call();
    }

    default Object run() {
        return call();
    }
}
