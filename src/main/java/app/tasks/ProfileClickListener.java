/*
 * Click listener for profile-screen items. Mode 0 removes the cart entry at position and refreshes
 * the cart. Any other mode treats position as a drawable resource id and shows that image in a new
 * ImageView with 8 dp padding on each side.
 */
package app.tasks;

import android.view.View;
import android.widget.ImageView;

import app.util.Strings;
import si.pelravia.mejniki.ui.ProfilActivity;

public final class ProfileClickListener implements View.OnClickListener {
   public final int mode;
   public final ProfileScreen viewModel;
   /**
    * Its meaning depends on mode: a cart index in mode 0, a drawable resource id otherwise.
    */
   public final int position;

   public ProfileClickListener(ProfileScreen viewModel, int position, int mode) {
      this.mode = mode;
      this.viewModel = viewModel;
      this.position = position;
   }

   @Override
   public void onClick(View view) {
      switch(this.mode) {
      case 0:
         this.viewModel.cartItems.remove(this.position);
         // The refresh follows the removal so the shown cart matches the shortened list.
         this.viewModel.refreshCart();
         break;
      default: {
         ProfileScreen screen = this.viewModel;
         ProfilActivity activity = screen.activity;
         ImageView image = new ImageView(activity);
         image.setImageResource(this.position);
         // setAdjustViewBounds keeps the drawable's aspect ratio when the view is sized.
         image.setAdjustViewBounds(true);
         int left = screen.dp(8);
         int top = screen.dp(8);
         int right = screen.dp(8);
         int bottom = screen.dp(8);
         image.setPadding(left, top, right, bottom);
         F1.e_2 builder = new F1.e_2(activity);
         ((g.d_2)builder.M).r = image;
         builder.i(Strings.pick("Zapri", "Close"), null);
         builder.j();
      }
      }

   }
}
