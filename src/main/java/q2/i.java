package q2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

// kotlin.coroutines.jvm.internal.SuspendLambda, the base of the decompiled coroutine lambdas.
public abstract class i extends SuspendLambda {
    /**
     * Subclasses pass their parameter count and the completion to resume when they finish.
     */
    public i(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
