// Stand-in of CameraX's androidx.camera.core.CameraInfo for the Robolectric host.
package androidx.camera.core;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

public interface CameraInfo {
    @NonNull
    LiveData<ZoomState> getZoomState();

    @NonNull
    ExposureState getExposureState();

    @NonNull
    LiveData<CameraState> getCameraState();
}
