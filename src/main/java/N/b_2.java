package N;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;

// androidx.camera.lifecycle.LifecycleCamera as R8 left it: N is its CameraUseCaseAdapter (E.h), whose a0/b0 are the
// camera's control and info.
public final class b_2 implements Camera {
    public final Camera camera;
    public final E.h N;

    public b_2(Camera camera) {
        this.camera = camera;
        // N wraps this same camera, so its control and info match those returned below.
        this.N = new E.h(camera);
    }

    @Override
    public CameraControl getCameraControl() {
        // Forwarded on every call, with nothing cached.
        return camera.getCameraControl();
    }

    @Override
    public CameraInfo getCameraInfo() {
        return camera.getCameraInfo();
    }
}
