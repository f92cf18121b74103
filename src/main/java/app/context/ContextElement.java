/*
 * Context entry that can report the key identifying it.
 */
package app.context;

public interface ContextElement extends CoroutineContext {
    Key getKey();
}
