// Stand-in of CameraX's androidx.camera.camera2.interop.ExperimentalCamera2Interop for the Robolectric host (in CameraX
// it is an androidx.annotation.RequiresOptIn marker; annotation-experimental 1.0 here has no RequiresOptIn).
package androidx.camera.camera2.interop;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface ExperimentalCamera2Interop {
}
