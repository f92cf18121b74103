/*
 * Turns exposure seek bar moves into camera exposure compensation. Only changes made by the user
 * are handled. The position is shifted by the camera's lowest compensation index, and that index
 * times the compensation step is stored in exposureValue. The index is then either applied through
 * the activity's manual exposure path, when an ISO is set, or handed to the camera control. Every
 * handled change also restarts the timer that hides the slider.
 */
package app.tasks;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Range;
import android.util.Rational;
import android.view.View;
import android.widget.SeekBar;

import si.pelravia.mejniki.ui.SerijskaKameraActivity;

public final class ExposureSeekBarListener implements SeekBar.OnSeekBarChangeListener {
   public final SerijskaKameraActivity activity;

   public ExposureSeekBarListener(SerijskaKameraActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
      SerijskaKameraActivity activity = this.activity;
      N.b_2 controller = activity.cameraController;
      if (controller != null) {
         A.C0_2 camera = controller.N.b0;
         if (camera != null) {
            X2.g_2 info = camera.b.m();
            if (info != null) {
               Range range = (Range)((s.k_2)info.d).a(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
               // Changes set from code (fromUser false) and cameras that report no range are
               // ignored completely.
               if (range != null && fromUser) {
                  // the seek bar starts at the lowest compensation index
                  int index = ((Number)range.getLower()).intValue() + progress;
                  // Example: a range of [-12, 12] with progress 15 gives index 3; with a step of
                  // 1/3, exposureValue becomes 1.0.
                  double indexValue = index;
                  // The step stays 0.0 when any link in the chain below is null, and exposureValue
                  // is then 0.
                  double step = 0.0;
                  N.b_2 stepController = activity.cameraController;
                  if (stepController != null) {
                     A.C0_2 stepCamera = stepController.N.b0;
                     if (stepCamera != null) {
                        X2.g_2 stepInfo = stepCamera.b.m();
                        if (stepInfo != null) {
                           Rational rational;
                           // When c() is false, the step is taken as zero rather than read from
                           // the characteristics.
                           if (!stepInfo.c()) {
                              rational = Rational.ZERO;
                           } else {
                              rational = (Rational)((s.k_2)stepInfo.d).a(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
                           }

                           if (rational != null) {
                              step = rational.doubleValue();
                           }
                        }
                     }
                  }

                  activity.exposureValue = indexValue * step;
                  // A positive currentIso selects the activity's own manual exposure. Otherwise
                  // the raw index, not the EV value, goes to the control.
                  if (activity.currentIso > 0) {
                     activity.applyManualExposure();
                  } else {
                     N.b_2 controlController = activity.cameraController;
                     if (controlController != null) {
                        A.B0_2 control = controlController.N.a0;
                        if (control != null) {
                           control.e(index);
                        }
                     }
                  }

                  // hide the slider again four seconds after the last change
                  View frame = activity.drsnikOkvir;
                  Runnable hideTask = activity.hideSlider;
                  // Removing the pending hide first keeps at most one queued, so each change
                  // pushes the deadline back.
                  frame.removeCallbacks(hideTask);
                  activity.drsnikOkvir.postDelayed(hideTask, 4000L);
               }
            }
         }
      }
   }

   /**
    * Touch start and stop need no handling; all work happens in onProgressChanged.
    */
   @Override
   public void onStartTrackingTouch(SeekBar bar) {
   }

   @Override
   public void onStopTrackingTouch(SeekBar bar) {
   }
}
