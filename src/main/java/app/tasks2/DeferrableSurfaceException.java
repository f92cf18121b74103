/*
 * Checked exception that carries a message along with the X_2 surface it concerns.
 */
package app.tasks2;

public final class DeferrableSurfaceException extends Exception {
    public final X_2 surface;

    public DeferrableSurfaceException(String message, X_2 surface) {
        super(message);
        this.surface = surface;
    }
}
