package app.tasks;

import K2.c_2;
import androidx.lifecycle.G_2;

public final class ObserverWrapper implements G_2 {
    public final c_2 observer;

    public ObserverWrapper(c_2 observer) {
        this.observer = observer;
    }

    @Override // androidx.lifecycle.G_2
    public final void a(Object value) {
        this.observer.c(value);
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof G_2) {
            return (other instanceof ObserverWrapper) && this.observer.equals(((ObserverWrapper) other).observer);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.observer.hashCode();
    }
}
