/*
 * Shared Key instance; the class declares no members beyond INSTANCE.
 */
package app.context;

public final class ContextKey implements Key {

    public static final ContextKey INSTANCE = new ContextKey();
}
