package X2;

import androidx.camera.core.ExposureState;

// androidx.camera.core.ExposureState (camera2 ExposureStateImpl) as R8 left it: d = the camera's characteristics
// (s.k_2, answering the exposure compensation keys), c = isExposureCompensationSupported().
public final class g_2 {
    public final ExposureState state;
    public final s.k_2 d;

    public g_2(ExposureState state) {
        this.state = state;
        // d is built from the same state, so c and d describe one camera.
        this.d = new s.k_2(state);
    }

    public boolean c() {
        // When this is false, the compensation range is [0, 0].
        return state.isExposureCompensationSupported();
    }
}
