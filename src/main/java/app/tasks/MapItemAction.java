/*
 * No-argument action with three behaviours chosen by mode, and each one invokes map first. Modes 0
 * and 1 call b() on the activity's data source, if there is one, and then pass a new
 * AddAzimuthOverlay to J2.A_2.m. The overlays of the two modes differ only in their boolean
 * argument, true or false. Any other mode opens the block dialog for the marker type at the
 * captured coordinates.
 */
package app.tasks;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import si.pelravia.mejniki.ui.MainActivity;

public final class MapItemAction implements Function0 {
   public final int mode;
   public final Function0 map;
   public final MainActivity activity;
   public final int markerType;
   public final double x;
   public final double y;

   public MapItemAction(Function0 map, MainActivity activity, int markerType, double x, double y, int mode) {
      this.mode = mode;
      this.map = map;
      this.activity = activity;
      this.markerType = markerType;
      this.x = x;
      this.y = y;
   }

   @Override
   public Object invoke() {
      switch(this.mode) {
      case 0: {
         this.map.invoke();
         MainActivity activity = this.activity;
         RemoveLayoutTask dataSource = activity.dataSource;
         // A null data source is skipped, and the overlay is still launched.
         if (dataSource != null) {
            dataSource.b();
         }

         J2.A_2.m(androidx.lifecycle.S_2.e(activity), null, null, new AddAzimuthOverlay(activity, true, this.markerType, this.x, this.y, null), 3);
         break;
      }
      case 1: {
         this.map.invoke();
         MainActivity activity = this.activity;
         RemoveLayoutTask dataSource = activity.dataSource;
         if (dataSource != null) {
            dataSource.b();
         }

         J2.A_2.m(androidx.lifecycle.S_2.e(activity), null, null, new AddAzimuthOverlay(activity, false, this.markerType, this.x, this.y, null), 3);
         break;
      }
      default: {
         this.map.invoke();
         double x = this.x;
         double y = this.y;
         // The trailing null is passed straight to showBlockDialog.
         MainActivity.showBlockDialog(this.activity, this.markerType, x, y, null);
      }
      }

      return Unit.INSTANCE;
   }
}
