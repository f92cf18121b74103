/*
 * Object pool with capacity 12 whose acquire and release each run the inherited SimplePool logic
 * while holding one private lock, so calls from several threads take turns on the shared pool
 * state.
 */
package app.util;

import androidx.core.util.Pools.SimplePool;

public final class SynchronizedPool extends SimplePool {

    public final Object lock;

    public SynchronizedPool() {
        super(12);
        this.lock = new Object();
    }

    @Override
    public final Object acquire() {
        Object obj;
        // Only the inherited call is inside the lock, and the result is returned after the lock is
        // released.
        synchronized (this.lock) {
            obj = super.acquire();
        }
        return obj;
    }

    @Override
    public final boolean release(Object instance) {
        boolean released;
        synchronized (this.lock) {
            released = super.release(instance);
        }
        return released;
    }
}
