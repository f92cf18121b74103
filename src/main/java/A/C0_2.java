package A;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.ZoomState;
import androidx.lifecycle.LiveData;

// androidx.camera.core.CameraInfo (AdapterCameraInfo) as R8 left it: b is the camera info it forwards to, whose
// l = getZoomState() and m = getExposureState() (as X2.g_2).
public final class C0_2 {
    public final Internal b;

    public C0_2(CameraInfo info) {
        // The info is wrapped once, so every read through b goes to the same camera info.
        this.b = new Internal(info);
    }

    public static final class Internal {
        public final CameraInfo info;

        Internal(CameraInfo info) {
            this.info = info;
        }

        public LiveData<ZoomState> l() {
            return info.getZoomState();
        }

        public X2.g_2 m() {
            // A new wrapper on each call, around the exposure state the info holds now.
            return new X2.g_2(info.getExposureState());
        }
    }
}
