// Stand-in of CameraX's androidx.camera.lifecycle.LifecycleCamera for the Robolectric host: the camera device itself.
// Its control keeps the zoom ratio (1..10; a ratio out of that range fails and changes nothing, as in CameraX), the
// exposure compensation index (clamped to -12..12, step 1/6) and the last focus and metering action; its info publishes
// zoom and camera state as LiveData.
package androidx.camera.lifecycle;

import android.os.Looper;
import android.util.Range;
import android.util.Rational;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraState;
import androidx.camera.core.ExposureState;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.UseCase;
import androidx.camera.core.ZoomState;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import androidx.camera.core.impl.utils.futures.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class LifecycleCamera implements Camera {
    static final float MIN_ZOOM = 1f;
    static final float MAX_ZOOM = 10f;
    static final int MIN_EXPOSURE = -12;
    static final int MAX_EXPOSURE = 12;

    private final LifecycleOwner lifecycleOwner;
    private final int lensFacing;
    private final Set<UseCase> useCases = new LinkedHashSet<>();
    private final Control control = new Control();
    private final Info info = new Info();

    LifecycleCamera(LifecycleOwner lifecycleOwner, int lensFacing) {
        this.lifecycleOwner = lifecycleOwner;
        this.lensFacing = lensFacing;
    }

    @NonNull
    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    int getLensFacing() {
        return lensFacing;
    }

    @NonNull
    @Override
    public CameraControl getCameraControl() {
        return control;
    }

    @NonNull
    @Override
    public CameraInfo getCameraInfo() {
        return info;
    }

    public boolean isBound(@NonNull UseCase useCase) {
        return useCases.contains(useCase);
    }

    void bind(UseCase[] added) {
        for (UseCase useCase : added) {
            if (useCases.add(useCase)) {
                useCase.bindToCamera(this);
            }
        }
        if (!useCases.isEmpty()) {
            // Goes straight to OPEN; CameraX passes through OPENING first.
            publish(info.cameraState, CameraState.create(CameraState.Type.OPEN));
        }
    }

    void unbindAll() {
        List<UseCase> bound = new ArrayList<>(useCases);
        useCases.clear();
        for (UseCase useCase : bound) {
            useCase.unbindFromCamera(this);
        }
        publish(info.cameraState, CameraState.create(CameraState.Type.CLOSED));
    }

    static <T> void publish(MutableLiveData<T> data, T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(value);
        } else {
            data.postValue(value);
        }
    }

    /** The camera's control (Camera2CameraControlImpl in CameraX). */
    public final class Control implements CameraControl {
        private FocusMeteringAction focusMeteringAction;

        /** The last action given to startFocusAndMetering, or null (read back by tests; not CameraX API). */
        @Nullable
        public FocusMeteringAction getFocusMeteringAction() {
            return focusMeteringAction;
        }

        @NonNull
        @Override
        public ListenableFuture<FocusMeteringResult> startFocusAndMetering(@NonNull FocusMeteringAction action) {
            focusMeteringAction = action;
            // Succeeds at once whenever the action has AF points; CameraX reports what the camera
            // achieved.
            return Futures.immediateFuture(FocusMeteringResult.create(!action.getMeteringPointsAf().isEmpty()));
        }

        @NonNull
        @Override
        public ListenableFuture<Void> setZoomRatio(float ratio) {
            if (ratio < MIN_ZOOM || ratio > MAX_ZOOM) {
                return Futures.immediateFailedFuture(new IllegalArgumentException("Requested zoomRatio " + ratio + " is not within valid range"));
            }
            publish(info.zoomState, new Zoom(ratio));
            return Futures.immediateFuture(null);
        }

        @NonNull
        @Override
        public ListenableFuture<Integer> setExposureCompensationIndex(int value) {
            // Clamped here, and the future succeeds; CameraX fails it with
            // IllegalArgumentException for an index outside the range.
            info.exposure.index = Math.max(MIN_EXPOSURE, Math.min(MAX_EXPOSURE, value));
            return Futures.immediateFuture(info.exposure.index);
        }
    }

    /** The camera's info (Camera2CameraInfoImpl in CameraX). */
    static final class Info implements CameraInfo {
        final MutableLiveData<ZoomState> zoomState = new MutableLiveData<>(new Zoom(MIN_ZOOM));
        final MutableLiveData<CameraState> cameraState = new MutableLiveData<>(CameraState.create(CameraState.Type.CLOSED));
        final Exposure exposure = new Exposure();

        @NonNull
        @Override
        public LiveData<ZoomState> getZoomState() {
            return zoomState;
        }

        @NonNull
        @Override
        public ExposureState getExposureState() {
            return exposure;
        }

        @NonNull
        @Override
        public LiveData<CameraState> getCameraState() {
            return cameraState;
        }
    }

    static final class Exposure implements ExposureState {
        int index;

        @Override
        public int getExposureCompensationIndex() {
            return index;
        }

        @NonNull
        @Override
        public Range<Integer> getExposureCompensationRange() {
            // Range and step are fixed here; CameraX reads them from the device.
            return new Range<>(MIN_EXPOSURE, MAX_EXPOSURE);
        }

        @NonNull
        @Override
        public Rational getExposureCompensationStep() {
            return new Rational(1, 6);
        }

        @Override
        public boolean isExposureCompensationSupported() {
            return MAX_EXPOSURE > MIN_EXPOSURE;
        }
    }

    static final class Zoom implements ZoomState {
        private final float ratio;

        Zoom(float ratio) {
            this.ratio = ratio;
        }

        @Override
        public float getZoomRatio() {
            return ratio;
        }

        @Override
        public float getMaxZoomRatio() {
            return MAX_ZOOM;
        }

        @Override
        public float getMinZoomRatio() {
            return MIN_ZOOM;
        }
    }
}
