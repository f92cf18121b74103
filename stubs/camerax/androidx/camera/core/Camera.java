// Stand-in of CameraX's androidx.camera.core.Camera for the Robolectric host (no camera device runs there).
package androidx.camera.core;

import androidx.annotation.NonNull;

public interface Camera {
    @NonNull
    CameraControl getCameraControl();

    @NonNull
    CameraInfo getCameraInfo();
}
