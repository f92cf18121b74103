/*
 * Positive-button handler for two dialogs. Its three untyped fields are cast differently in each
 * mode. In mode 0, target is the MainActivity, data is the OfflineArea and context is the dialog
 * holder; the area is passed to deleteArea together with a callback that closes the dialog and
 * shows a toast. In other modes, target is the EditText, data is the SlediActivity and context is
 * the Track being renamed.
 */
package app.tasks;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.fort.Journal;
import app.fort.OfflineArea;
import app.fort.OfflineAreaUtilsKt;
import app.fort.Track;
import app.util.Strings;
import kotlin.Unit;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import si.pelravia.mejniki.ui.MainActivity;
import si.pelravia.mejniki.ui.SlediActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
   public final int mode;
   public final KeyEvent.Callback target;
   public final Object data;
   public final Object context;

   public DialogClickListener(KeyEvent.Callback target, Object data, Object context, int mode) {
      this.mode = mode;
      this.target = target;
      this.data = data;
      this.context = context;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      Object context = this.context;
      Object data = this.data;
      KeyEvent.Callback target = this.target;
      switch(this.mode) {
      case 0: {
         // These casts throw ClassCastException if the constructor arguments were not supplied in
         // the order this mode expects.
         Ref.ObjectRef dialogRef = (Ref.ObjectRef)context;
         MainActivity activity = (MainActivity)target;
         y2.a_2 callback = () -> areaDeleted(activity, dialogRef);
         OfflineAreaUtilsKt.deleteArea(activity, (OfflineArea)data, callback);
         break;
      }
      default: {
         String name = ((EditText)target).getText().toString();
         // A blank entry such as "   " becomes null, so the track keeps its old name and nothing
         // is saved.
         if (StringsKt.isBlank(name)) {
            name = null;
         }

         if (name != null) {
            SlediActivity activity = (SlediActivity)data;
            Track track = (Track)context;
            // The name is set before saveTrack so the saved track carries it, and the list is
            // refreshed only after the save.
            track.name = name;
            Journal.saveTrack(activity, track);
            activity.refreshList();
         }
      }
      }
   }

   // After an offline area has been deleted: closes the list of areas and says so.
   private static Object areaDeleted(MainActivity activity, Ref.ObjectRef dialogRef) {
      // The same holder AreaClickListener used, so the dialog it shows is the one closed here.
      AlertDialog dialog = (AlertDialog)dialogRef.element;
      if (dialog != null) {
         dialog.dismiss();
      }
      Toast.makeText(activity, Strings.pick("Obmo\u010dje izbrisano", "Area deleted"), Toast.LENGTH_SHORT).show();
      return Unit.INSTANCE;
   }
}
