/*
 * Dispatches one of five profile-screen actions by mode, all acting on the shared ProfileScreen.
 * Mode 0 opens the image picker. Mode 1 runs ClearAvatar through J2.A_2.m, and mode 2 empties the
 * cart. Mode 3 builds an account deletion confirmation whose confirm choice is DialogClickHandler
 * in mode 2. Any other mode runs saveAction through J2.A_2.m.
 */
package app.tasks;

import app.util.Strings;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

public final class ProfileAction implements Function0 {
   public final int mode;
   public final ProfileScreen viewModel;

   public ProfileAction(ProfileScreen viewModel, int mode) {
      this.mode = mode;
      this.viewModel = viewModel;
   }

   @Override
   public Object invoke() {
      switch(this.mode) {
      case 0:
         this.viewModel.imagePicker.launch("image/*");
         break;
      case 1:
         J2.A_2.m(androidx.lifecycle.S_2.e(this.viewModel.activity), null, null, (s, cont) -> new ClearAvatar(this.viewModel).invoke((Continuation) cont), 3);
         break;
      case 2:
         // Clearing comes before refreshCart so that the refresh sees the empty cart.
         this.viewModel.cartItems.clear();
         this.viewModel.refreshCart();
         break;
      case 3: {
         ProfileScreen screen = this.viewModel;
         F1.e_2 builder = new F1.e_2(screen.activity);
         String title = Strings.pick("Ukinitev računa", "Delete account");
         g.d_2 params = (g.d_2)builder.M;
         params.d = title;
         params.f = Strings.pick("Račun bo deaktiviran in odjavljeni boste. Nadaljujem?", "The account will be deactivated and you will be logged out. Continue?");
         // The confirm label gets DialogClickHandler mode 2, and Cancel gets no listener.
         builder.i(Strings.pick("Ukini", "Delete"), new DialogClickHandler(screen, 2));
         builder.h(Strings.pick("Prekliči", "Cancel"), null);
         builder.j();
         break;
      }
      default:
         J2.A_2.m(androidx.lifecycle.S_2.e(this.viewModel.activity), null, null, (s, cont) -> SaveActionKt.saveAction(this.viewModel, (Continuation) cont), 3);
      }

      return Unit.INSTANCE;
   }
}
