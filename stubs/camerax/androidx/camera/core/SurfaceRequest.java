// Stand-in of CameraX's androidx.camera.core.SurfaceRequest for the Robolectric host: a request for a preview surface
// of the given size (no surface is ever drawn here).
package androidx.camera.core;

import android.util.Size;

import androidx.annotation.NonNull;

public final class SurfaceRequest {
    private final Size resolution;

    public SurfaceRequest(@NonNull Size resolution) {
        this.resolution = resolution;
    }

    @NonNull
    public Size getResolution() {
        return resolution;
    }
}
