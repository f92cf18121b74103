package A;

import androidx.camera.core.CameraControl;

import com.google.common.util.concurrent.ListenableFuture;

// androidx.camera.core.CameraControl (AdapterCameraControl) as R8 left it: e = setExposureCompensationIndex,
// g = setZoomRatio.
public final class B0_2 {
    public final CameraControl control;

    public B0_2(CameraControl control) {
        this.control = control;
    }

    /**
     * The future completes once the camera applies the index and fails if it cannot.
     */
    public ListenableFuture<Integer> e(int index) {
        return control.setExposureCompensationIndex(index);
    }

    /**
     * A zoom ratio, not linear zoom; the future completes when the ratio is applied.
     */
    public ListenableFuture<Void> g(float ratio) {
        return control.setZoomRatio(ratio);
    }
}
