/*
 * Opens the main activity's item action menu for one map point when it is clicked, passing the
 * stored longitude, latitude, id and name with the kind "objekt".
 */
package app.tasks;

import android.view.View;

import si.pelravia.mejniki.ui.MainActivity;

public final class MapPointClickListener implements android.view.View.OnClickListener {
   public final MainActivity activity;
   public final String name;
   public final int id;
   public final double lon;
   public final double lat;

   public MapPointClickListener(MainActivity activity, String name, int id, double lon, double lat) {
      this.activity = activity;
      this.name = name;
      this.id = id;
      this.lon = lon;
      this.lat = lat;
   }

   @Override
   public final void onClick(View it) {
      String[] directions = MainActivity.compassDirections;
      // Longitude comes before latitude in this call.
      this.activity.showItemActions(this.lon, this.lat, this.id, this.name, "objekt");
   }
}
