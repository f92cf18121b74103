/*
 * Adapts a Kotlin function to a lifecycle Observer by passing each changed value to that function.
 */
package app.tasks;

import kotlin.jvm.functions.Function1;
import androidx.lifecycle.Observer;

public final class ObserverWrapper implements Observer {
    public final Function1 observer;

    public ObserverWrapper(Function1 observer) {
        this.observer = observer;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        this.observer.invoke(value);
    }

    @Override
    public final boolean equals(Object other) {
        // Two wrappers are equal exactly when they wrap equal functions, and hashCode uses the
        // same function, so wrappers of one function act as a single key in hash-based
        // collections.
        if (other instanceof Observer) {
            return (other instanceof ObserverWrapper) && this.observer.equals(((ObserverWrapper) other).observer);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.observer.hashCode();
    }
}
