/*
 * Click handler for one offline area entry, with two behaviours chosen by which constructor built
 * it. Mode 0 closes the dialog held in the shared dialogRef, reloads the base map and animates the
 * camera to the area's bounds. Mode 1 builds a delete confirmation whose Delete choice is handled
 * by DialogClickListener in mode 0. That listener gets the same dialogRef, so a later deletion can
 * close the same dialog.
 */
package app.tasks;

import androidx.appcompat.app.AlertDialog;

import android.view.View;

import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.geometry.LatLngBounds;
import org.maplibre.android.maps.MapLibreMap;

import app.fort.OfflineArea;
import app.util.Strings;
import kotlin.jvm.internal.Ref;
import si.pelravia.mejniki.ui.MainActivity;

public final class AreaClickListener implements View.OnClickListener {
   public final int mode;
   public final MainActivity activity;
   public final OfflineArea area;
   /**
    * Holder shared with the code that creates the dialog. Its element is read at click time, so it
    * may still be null then.
    */
   public final Ref.ObjectRef dialogRef;

   /**
    * Arguments in the order activity, area, dialogRef select mode 1, the delete confirmation.
    */
   public AreaClickListener(MainActivity activity, OfflineArea area, Ref.ObjectRef dialogRef) {
      this.mode = 1;
      this.activity = activity;
      this.area = area;
      this.dialogRef = dialogRef;
   }

   /**
    * Putting dialogRef first selects mode 0, zooming to the area. Only the argument order tells
    * the two constructors apart.
    */
   public AreaClickListener(Ref.ObjectRef dialogRef, MainActivity activity, OfflineArea area) {
      this.mode = 0;
      this.dialogRef = dialogRef;
      this.activity = activity;
      this.area = area;
   }

   @Override
   public void onClick(View view) {
      Ref.ObjectRef dialogRef = this.dialogRef;
      OfflineArea area = this.area;
      MainActivity activity = this.activity;
      switch(this.mode) {
      case 0: {
         // A null element is skipped, so a click before the dialog is stored still zooms.
         AlertDialog dialog = (AlertDialog)dialogRef.element;
         if (dialog != null) {
            dialog.dismiss();
         }

         // go back to the base map before zooming to the area
         MapController map = activity.map;
         map.loadMap(map.baseMap);
         MapController currentMap = activity.map;
         LatLngBounds bounds = area.meje;
         // When the MapLibreMap is null the reload still happens, but the camera does not move.
         MapLibreMap mapLibreMap = currentMap.map;
         if (mapLibreMap != null) {
            // newLatLngBounds fits the area's bounds in view with 40 pixels of padding on each
            // side.
            mapLibreMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 40));
         }
         break;
      }
      default: {
         F1.e_2 builder = new F1.e_2(activity);
         String name = area.ime;
         String title = Strings.pick("Izbri\u0161em \u00bb" + name + "\u00ab?", "Delete \u201c" + name + "\u201d?");
         g.d_2 params = (g.d_2)builder.M;
         params.d = title;
         params.f = Strings.pick("Prenesene plo\u0161\u010dice tega obmo\u010dja bodo izbrisane s telefona.", "The downloaded tiles of this area will be deleted from the phone.");
         builder.h(Strings.pick("Prekliči", "Cancel"), null);
         // DialogClickListener mode 0 casts these three arguments to MainActivity, OfflineArea and
         // Ref.ObjectRef, so their order must stay as written.
         builder.i(Strings.pick("Izbri\u0161i", "Delete"), new DialogClickListener(activity, area, dialogRef, 0));
         builder.j();
      }
      }
   }
}
