package E;

import androidx.camera.core.Camera;

// androidx.camera.core.internal.CameraUseCaseAdapter as R8 left it: a0 = getCameraControl(), b0 = getCameraInfo().
public final class h {
    public final A.B0_2 a0;
    public final A.C0_2 b0;

    /**
     * Control and info are fetched once here, so both belong to the same camera.
     */
    public h(Camera camera) {
        this.a0 = new A.B0_2(camera.getCameraControl());
        this.b0 = new A.C0_2(camera.getCameraInfo());
    }
}
