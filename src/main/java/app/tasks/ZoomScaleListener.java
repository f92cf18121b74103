/*
 * Pinch gesture listener for two targets chosen by mode. Mode 0 changes the zoom of the
 * SerijskaKameraActivity's camera. The new ratio is computed from the current ratio times the
 * gesture's scale factor, bounded by the camera's minimum and maximum. Any other mode scales a
 * ZoomSlika image between 1 and 6 around the pinch focus and then constrains it. Both modes return
 * true, so each scale factor is measured from the previous event.
 */
package app.tasks;

import android.view.KeyEvent;
import android.view.ScaleGestureDetector;

import androidx.camera.core.ZoomState;
import androidx.lifecycle.LiveData;

import si.pelravia.mejniki.ui.SerijskaKameraActivity;
import si.pelravia.mejniki.ui.ZoomSlika;

public final class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
   public final int mode;
   public final KeyEvent.Callback target;

   public ZoomScaleListener(KeyEvent.Callback target, int mode) {
      this.mode = mode;
      this.target = target;
   }

   @Override
   public boolean onScale(ScaleGestureDetector detector) {
      switch(this.mode) {
      case 0: {
         SerijskaKameraActivity activity = (SerijskaKameraActivity)this.target;
         N.b_2 controller = activity.cameraController;
         if (controller != null) {
            A.C0_2 camera = controller.N.b0;
            if (camera != null) {
               LiveData<ZoomState> zoomData = camera.b.l();
               if (zoomData != null) {
                  ZoomState zoomState = zoomData.getValue();
                  if (zoomState != null) {
                     N.b_2 zoomController = activity.cameraController;
                     if (zoomController != null) {
                        A.B0_2 control = zoomController.N.a0;
                        if (control != null) {
                           // The current ratio times the scale factor is passed through y.c_2.v
                           // together with the camera's min and max ratios.
                           control.g(y.c_2.v(zoomState.getZoomRatio() * detector.getScaleFactor(), zoomState.getMinZoomRatio(), zoomState.getMaxZoomRatio()));
                        }
                     }
                  }
               }
            }
         }

         // true is returned even when any link in the chain was null and nothing changed.
         return true;
      }
      default: {
         ZoomSlika image = (ZoomSlika)this.target;
         float currentScale = image.currentScale;
         float scaled = currentScale * detector.getScaleFactor();
         float newScale = y.c_2.v(scaled, 1.0F, 6.0F);
         // The ratio is read before currentScale is overwritten. For example, a current scale of 2
         // and a new scale of 3 post-scale the matrix by 1.5.
         float factor = newScale / image.currentScale;
         image.currentScale = newScale;
         // Scaling around the focus point keeps the spot under the fingers in place.
         image.imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
         // Constraining comes after the matrix change, so it sees the scaled matrix.
         ZoomSlika.constrainImage(image);
         return true;
      }
      }
   }
}
