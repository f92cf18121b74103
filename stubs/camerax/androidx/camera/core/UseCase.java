// Stand-in of CameraX's androidx.camera.core.UseCase for the Robolectric host. The binding members are restricted in
// CameraX (they take a CameraInternal there); here they take the stand-in camera.
package androidx.camera.core;

import androidx.annotation.Nullable;

public abstract class UseCase {
    private Camera camera;

    UseCase() {
    }

    @Nullable
    public Camera getCamera() {
        return camera;
    }

    public void bindToCamera(Camera camera) {
        if (this.camera != null && this.camera != camera) {
            throw new IllegalStateException("Use case " + this + " already bound to a different camera.");
        }
        this.camera = camera;
    }

    public void unbindFromCamera(Camera camera) {
        if (this.camera == camera) {
            this.camera = null;
        }
    }
}
