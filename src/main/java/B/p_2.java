package B;

import kotlin.ResultKt;

// Merged statics: R = kotlin's throwOnFailure, n = createFailure.
public final class p_2 {
    private p_2() {
    }

    /**
     * Rethrows the exception held by a failed Result; a success value passes through.
     */
    public static void R(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /**
     * Wraps the exception so it can be stored as a Result value.
     */
    public static Object n(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
