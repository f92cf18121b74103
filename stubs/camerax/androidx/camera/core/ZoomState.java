// Stand-in of CameraX's androidx.camera.core.ZoomState for the Robolectric host.
package androidx.camera.core;

public interface ZoomState {
    float getZoomRatio();

    float getMaxZoomRatio();

    float getMinZoomRatio();
}
