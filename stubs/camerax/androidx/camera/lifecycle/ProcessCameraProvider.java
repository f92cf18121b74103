// Stand-in of CameraX's androidx.camera.lifecycle.ProcessCameraProvider for the Robolectric host: one provider per
// process with one stand-in camera per lifecycle owner and lens; a destroyed owner unbinds its camera.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import androidx.camera.core.impl.utils.futures.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final List<LifecycleCamera> cameras = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    @NonNull
    public static ListenableFuture<ProcessCameraProvider> getInstance(@NonNull Context context) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        return Futures.immediateFuture(INSTANCE);
    }

    @MainThread
    @NonNull
    public Camera bindToLifecycle(@NonNull LifecycleOwner lifecycleOwner, @NonNull CameraSelector cameraSelector,
            @NonNull UseCase... useCases) {
        // No main-thread check here; CameraX throws IllegalStateException when called off the main
        // thread.
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            throw new IllegalArgumentException("Trying to create use case mediator with destroyed lifecycle.");
        }
        LifecycleCamera camera = null;
        for (LifecycleCamera c : cameras) {
            if (c.getLifecycleOwner() == lifecycleOwner && c.getLensFacing() == cameraSelector.getLensFacing()) {
                camera = c;
            }
        }
        if (camera == null) {
            LifecycleCamera created = new LifecycleCamera(lifecycleOwner, cameraSelector.getLensFacing());
            cameras.add(created);
            lifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    created.unbindAll();
                    cameras.remove(created);
                }
            });
            camera = created;
        }
        for (UseCase useCase : useCases) {
            Camera bound = useCase.getCamera();
            if (bound != null && bound != camera) {
                throw new IllegalStateException("Use case " + useCase + " already bound to a different lifecycle.");
            }
        }
        camera.bind(useCases);
        return camera;
    }

    public boolean isBound(@NonNull UseCase useCase) {
        for (LifecycleCamera camera : cameras) {
            if (camera.isBound(useCase)) {
                return true;
            }
        }
        return false;
    }

    @MainThread
    public void unbindAll() {
        // No main-thread check here, unlike CameraX.
        for (LifecycleCamera camera : cameras) {
            camera.unbindAll();
        }
    }
}
