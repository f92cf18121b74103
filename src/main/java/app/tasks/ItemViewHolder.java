/*
 * Passes the given view to its superclass and adds no state or behaviour of its own.
 */
package app.tasks;

import android.view.View;

public final class ItemViewHolder extends M0.l0_2 {
   public ItemViewHolder(View view) {
      super(view);
   }
}
