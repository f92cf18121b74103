/*
 * Builds a removal confirmation for either a block (mode 0) or a fire sector (any other mode).
 * Both paths forward the same captured values to a RemoveListener. Which RemoveListener
 * constructor runs depends only on whether the activity or sourceUid comes first. The Cancel label
 * gets a null listener in both cases.
 */
package app.tasks;

import android.widget.LinearLayout;

import kotlin.jvm.functions.Function0;
import app.util.Strings;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import si.pelravia.mejniki.ui.MainActivity;

public final class RemoveConfirmAction implements Function0 {
   public final int mode;
   public final MainActivity activity;
   public final int sourceUid;
   public final LinearLayout layout;
   public final int position;
   public final double x;
   public final double y;
   public final boolean onlyUp;
   /**
    * Forwarded unchanged, like x, y, onlyUp, layout and position. This class never reads them
    * itself.
    */
   public final Function0 sourceItem;

   public RemoveConfirmAction(MainActivity activity, int sourceUid, LinearLayout layout, int position, double x, double y, boolean onlyUp, Function0 sourceItem, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.sourceUid = sourceUid;
      this.layout = layout;
      this.position = position;
      this.x = x;
      this.y = y;
      this.onlyUp = onlyUp;
      this.sourceItem = sourceItem;
   }

   @Override
   public Object invoke() {
      switch(this.mode) {
      case 0: {
         MainActivity activity = this.activity;
         F1.e_2 builder = new F1.e_2(activity);
         String message = Strings.pick("Odstranim blok?", "Remove the block?");
         ((g.d_2)builder.M).f = message;
         String removeLabel = Strings.pick("Odstrani", "Remove");
         // The activity-first argument order selects the RemoveListener constructor used for
         // blocks.
         builder.i(removeLabel, new RemoveListener(activity, this.sourceUid, this.layout, this.position, this.x, this.y, this.onlyUp, this.sourceItem));
         builder.h(Strings.pick("Prekliči", "Cancel"), null);
         builder.j();
         break;
      }
      default: {
         MainActivity activity = this.activity;
         F1.e_2 builder = new F1.e_2(activity);
         String message = Strings.pick("Odstranim sektor ognja?", "Remove the fire sector?");
         ((g.d_2)builder.M).f = message;
         String removeLabel = Strings.pick("Odstrani", "Remove");
         // The sourceUid-first order selects the fire sector constructor. Swapping the first two
         // arguments switches which removal runs.
         builder.i(removeLabel, new RemoveListener(this.sourceUid, activity, this.layout, this.position, this.x, this.y, this.onlyUp, this.sourceItem));
         builder.h(Strings.pick("Prekliči", "Cancel"), null);
         builder.j();
      }
      }

      return Unit.INSTANCE;
   }
}
