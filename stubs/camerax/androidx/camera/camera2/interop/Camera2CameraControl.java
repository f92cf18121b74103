// Stand-in of CameraX's androidx.camera.camera2.interop.Camera2CameraControl for the Robolectric host: one per camera
// control, keeping the capture request options it is given.
package androidx.camera.camera2.interop;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraControl;

import androidx.camera.core.impl.utils.futures.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

@ExperimentalCamera2Interop
public final class Camera2CameraControl {
    private static final Map<CameraControl, Camera2CameraControl> CONTROLS = Collections.synchronizedMap(new WeakHashMap<>());

    private CaptureRequestOptions options = new CaptureRequestOptions.Builder().build();

    private Camera2CameraControl() {
    }

    @NonNull
    public static Camera2CameraControl from(@NonNull CameraControl cameraControl) {
        // Any control gets one here; CameraX throws unless it holds a Camera2 implementation.
        return CONTROLS.computeIfAbsent(cameraControl, control -> new Camera2CameraControl());
    }

    @NonNull
    public ListenableFuture<Void> setCaptureRequestOptions(@NonNull CaptureRequestOptions bundle) {
        options = bundle;
        return Futures.immediateFuture(null);
    }

    @NonNull
    public ListenableFuture<Void> clearCaptureRequestOptions() {
        options = new CaptureRequestOptions.Builder().build();
        return Futures.immediateFuture(null);
    }

    @NonNull
    public CaptureRequestOptions getCaptureRequestOptions() {
        return options;
    }
}
