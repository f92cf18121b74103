/*
 * Handles a click by branching on the action code fixed at construction, casting the shared fields
 * to the types that branch expects. Code 0 asks the main activity for a photo source and then
 * opens photo capture. Code 1 opens video capture directly. Code 2 closes the dialog and opens the
 * edit screen for the item. Any other code launches an EntryRowTask on the host's lifecycle scope.
 * Both constructors fill the same six fields, so the field types must match the chosen code or the
 * casts in onClick throw ClassCastException.
 */
package app.tasks;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import org.json.JSONObject;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import coroutines.CoroutineBuilders;
import si.pelravia.mejniki.ui.EditActivity;
import si.pelravia.mejniki.ui.MainActivity;

public final class ActionClickListener2 implements View.OnClickListener {
   /**
    * Codes 0, 1 and 2 have their own branches, and every other value goes to the default branch.
    */
   public final int action;
   /**
    * Holds an AlertDialog for codes 0 to 2 and a LinearLayout for the default branch.
    */
   public final KeyEvent.Callback owner;
   public final AppCompatActivity host;
   public final int itemId;
   /**
    * For codes 0 to 2, first and second are the name and fort strings; for the default branch they
    * are a VisitRecord and a JSONObject.
    */
   public final Object first;
   public final Object second;

   /**
    * Typed form for the dialog actions; it stores the dialog as owner and the main activity as
    * host.
    */
   public ActionClickListener2(AlertDialog dialog, MainActivity activity, int itemId, String name, String fort, int action) {
      this.action = action;
      this.owner = dialog;
      this.host = activity;
      this.itemId = itemId;
      this.first = name;
      this.second = fort;
   }

   public ActionClickListener2(final AppCompatActivity host, final KeyEvent.Callback owner, final int itemId, final Object first, final Object second, final int action) {
      this.action = action;
      this.host = host;
      this.owner = owner;
      this.itemId = itemId;
      this.first = first;
      this.second = second;
   }

   @Override
   public final void onClick(View view) {
      AppCompatActivity host = this.host;
      Object second = this.second;
      Object first = this.first;
      KeyEvent.Callback owner = this.owner;
      switch (this.action) {
         case 0: {
            String[] directions = MainActivity.compassDirections;
            AlertDialog dialog = (AlertDialog)owner;
            String fort = (String)second;
            MainActivity activity = (MainActivity)host;
            int itemId = this.itemId;
            String name = (String)first;
            // The picker calls back with the chosen source, which becomes the last argument of a
            // "foto" capture; the lambda returns Unit because the callback is a Kotlin function
            // type.
            activity.showPhotoPicker(source -> { MainActivity.openMediaCapture(dialog, activity, itemId, name, fort, "foto", source); return kotlin.Unit.INSTANCE; });
            return;
         }
         case 1:
            // Video capture skips the source picker, so it passes an empty source string.
            MainActivity.openMediaCapture((AlertDialog)owner, (MainActivity)host, this.itemId, (String)first, (String)second, "video", "");
            return;
         case 2: {
            String[] directions = MainActivity.compassDirections;
            ((AlertDialog)owner).dismiss();
            Context context = (MainActivity)host;
            // The edit screen gets the item id, name and fort, plus the fixed values "objekt", an
            // empty "kruh" and -1 for "sektorId".
            context.startActivity(new Intent(context, EditActivity.class).putExtra("id", this.itemId)
                  .putExtra("naziv", (String)first).putExtra("tip", "objekt").putExtra("fort", (String)second)
                  .putExtra("kruh", "").putExtra("sektorId", -1));
            return;
         }
         default: {
            AppCompatActivity lifecycleHost = this.host;
            // The coroutine is bound to the host's lifecycle scope, so it is cancelled when that
            // lifecycle is destroyed.
            LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(lifecycleHost);
            LinearLayout layout = (LinearLayout)owner;
            VisitRecord row = (VisitRecord)first;
            JSONObject json = (JSONObject)second;
            int itemId = this.itemId;
            // The task receives the layout, item id, row and JSON; its completion is null because
            // launch supplies the coroutine.
            CoroutineBuilders.launch(lifecycleScope, null, null, new EntryRowTask(lifecycleHost, layout, itemId, row, json, null), 3);
            return;
         }
      }
   }
}
