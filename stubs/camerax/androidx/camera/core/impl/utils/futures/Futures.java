// Stand-in of CameraX's androidx.camera.core.impl.utils.futures.Futures for the Robolectric host: completed futures.
package androidx.camera.core.impl.utils.futures;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.concurrent.futures.ResolvableFuture;

import com.google.common.util.concurrent.ListenableFuture;

public final class Futures {
    private Futures() {
    }

    @NonNull
    public static <V> ListenableFuture<V> immediateFuture(@Nullable V value) {
        ResolvableFuture<V> future = ResolvableFuture.create();
        future.set(value);
        return future;
    }

    @NonNull
    public static <V> ListenableFuture<V> immediateFailedFuture(@NonNull Throwable cause) {
        ResolvableFuture<V> future = ResolvableFuture.create();
        future.setException(cause);
        return future;
    }
}
