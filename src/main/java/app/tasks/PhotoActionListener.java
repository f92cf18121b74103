/*
 * Handles two photo actions for the edit screen, selected by the action code. Code 0 asks for
 * confirmation before deleting the given photos from the phone, and only the dialog's positive
 * button hands them to ActionDialogClick with code 5. Every other code appends the given files to
 * the activity's newFiles list, hides the info, add and discard controls and refreshes the
 * gallery. Both branches work on the activity and the photo list captured at construction.
 */
package app.tasks;

import android.view.View;

import java.io.File;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import dialog.AlertParams;
import binding.EditActivityBinding;
import dialog.AlertDialogBuilder;
import util.StringFormat;
import app.util.Strings;
import si.pelravia.mejniki.ui.EditActivity;

public final class PhotoActionListener implements View.OnClickListener {
   public final int action;
   public final EditActivity activity;
   public final ArrayList photos;

   public PhotoActionListener(EditActivity activity, ArrayList photos, int action) {
      this.action = action;
      this.activity = activity;
      this.photos = photos;
   }

   @Override
   public final void onClick(View view) {
      switch (this.action) {
         case 0: {
            EditActivity activity;
            AlertDialogBuilder builder = new AlertDialogBuilder(activity = this.activity);
            ArrayList photos = this.photos;
            // The count goes into both language variants; with three photos the English text reads
            // "Delete 3 photos from the phone? This cannot be undone.".
            String message = Strings.pick(StringFormat.countPhrase(photos.size(), "Izbrišem ", " fotografij s telefona? Tega ni mogoče razveljaviti."), "Delete " + photos.size() + " photos from the phone? This cannot be undone.");
            ((AlertParams)builder.params).message = message;
            builder.setPositiveButton(Strings.pick("Izbriši", "Delete"), new ActionDialogClick(photos, activity, 5));
            // A null listener lets the Cancel button just close the dialog without deleting
            // anything.
            builder.setNegativeButton(Strings.pick("Prekliči", "Cancel"), null);
            builder.show();
            return;
         }
         default: {
            EditActivity activity = this.activity;
            ArrayList selected = activity.newFiles;
            ArrayList added = new ArrayList<>();
            // Files already in newFiles are skipped, compared with File.equals by path; duplicates
            // within photos itself are all added, because the check runs before addAll.
            for (Object item : this.photos) {
               File file = (File)item;
               if (!activity.newFiles.contains(file)) {
                  added.add(item);
               }
            }

            selected.addAll(added);
            EditActivityBinding binding = activity.viewBinding;
            // Throws the Kotlin uninitialized-property error naming "b" if the activity's binding
            // is not set yet; the binding is checked again before each use.
            if (binding == null) {
               Intrinsics.throwUninitializedPropertyAccessException("b");
               throw null;
            }

            binding.photoInfo.setVisibility(View.GONE);
            EditActivityBinding binding1 = activity.viewBinding;
            if (binding1 == null) {
               Intrinsics.throwUninitializedPropertyAccessException("b");
               throw null;
            }

            binding1.addButton.setVisibility(View.GONE);
            EditActivityBinding binding2 = activity.viewBinding;
            if (binding2 == null) {
               Intrinsics.throwUninitializedPropertyAccessException("b");
               throw null;
            }

            binding2.discardButton.setVisibility(View.GONE);
            // Runs after the list and visibility changes so the gallery shows the new files.
            activity.refreshPhotoGallery();
            return;
         }
      }
   }
}
