package s;

import android.hardware.camera2.CameraCharacteristics;

import androidx.camera.core.ExposureState;

// androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat as R8 left it: a = get(key), here for the exposure
// compensation range and step, read from the camera's ExposureState; other keys are not known (null).
public final class k_2 {
    public final ExposureState state;

    public k_2(ExposureState state) {
        this.state = state;
    }

    /**
     * Keys are compared by equals. Any other key gives null, as if the camera lacked it.
     */
    public Object a(CameraCharacteristics.Key<?> key) {
        if (CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE.equals(key)) {
            // The range counts steps; multiply by the step for EV, e.g. 6 × 1/3 = 2 EV.
            return state.getExposureCompensationRange();
        }
        if (CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP.equals(key)) {
            return state.getExposureCompensationStep();
        }
        return null;
    }
}
