package J2;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CancellableContinuation;

// kotlinx.coroutines.CancellableContinuation as R8 left it: w = isActive, B = resume(value, onCancellation).
public final class h {
    public final CancellableContinuation continuation;

    public h(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    public boolean w() {
        // False once the continuation is resumed or cancelled; resuming one that was already
        // resumed throws.
        return continuation.isActive();
    }

    public void B(Object value, Function1 onCancellation) {
        // If the continuation was already cancelled, the value is dropped and onCancellation
        // receives it.
        continuation.resume(value, onCancellation);
    }

    public void resumeWith(Object result) {
        continuation.resumeWith(result);
    }
}
