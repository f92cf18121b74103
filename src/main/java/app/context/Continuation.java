/*
 * Callback that exposes its context and accepts one result through resumeWith.
 */
package app.context;

public interface Continuation {

    CoroutineContext getContext();

    void resumeWith(Object result);
}
