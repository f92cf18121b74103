package app.functions;

import kotlin.jvm.functions.Function0;

// kotlin.jvm.functions.Function0 whose invoke the decompiled code writes execute().
public interface Task extends Function0<Object> {
    /**
     * invoke() forwards here, so Function0 callers and direct execute() callers run the same code.
     */
    Object execute();

    @Override
    default Object invoke() {
        return execute();
    }
}
