/*
 * Handles a dialog button press with one of four actions picked by kind: passing a picture source
 * choice to a y2.l_2 callback, running deleteOfflineCoroutine for PrenosOfflineActivity, running
 * LogoutTask2 for a ProfileScreen, or discarding the serial camera's photos and closing that
 * screen. target holds the object the chosen action works on. Its runtime type must match the kind
 * given to the constructor, or the cast in onClick throws ClassCastException at click time.
 */
package app.tasks;

import android.content.DialogInterface;

import java.io.File;
import java.util.Iterator;

import kotlin.coroutines.Continuation;

import si.pelravia.mejniki.ui.MainActivity;
import si.pelravia.mejniki.ui.PrenosOfflineActivity;
import si.pelravia.mejniki.ui.SerijskaKameraActivity;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick. 0, 1 and 2 have their own cases, and every other value takes
     * the default branch, such as the 3 used by the serial camera's discard prompt.
     */
    public final int kind;
    public final Object target;

    public DialogClickHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                String[] strArr = MainActivity.compassDirections;
                ((y2.l_2) obj).c(i == 0 ? "galerija" : "kamera");
                return;
            case 1:
                int mode = PrenosOfflineActivity.SUPPRESS_REC;
                PrenosOfflineActivity prenosOfflineActivity = (PrenosOfflineActivity) obj;
                J2.A_2.m(androidx.lifecycle.S_2.e(prenosOfflineActivity), null, null, (scope, cont) -> DeleteOfflineCoroutineKt.deleteOfflineCoroutine(prenosOfflineActivity, (Continuation) cont), 3);
                return;
            case 2:
                ProfileScreen profileScreen = (ProfileScreen) obj;
                J2.A_2.m(androidx.lifecycle.S_2.e(profileScreen.activity), null, null, new LogoutTask2(profileScreen, null), 3);
                return;
            default:
                SerijskaKameraActivity serijskaKameraActivity = (SerijskaKameraActivity) obj;
                // Deletes every file in photoPaths, then empties the list and finishes with result
                // code 0. The list is cleared whether or not each delete succeeded.
                Iterator it = serijskaKameraActivity.photoPaths.iterator();
                while (it.hasNext()) {
                    new File((String) it.next()).delete();
                }
                serijskaKameraActivity.photoPaths.clear();
                serijskaKameraActivity.setResult(0);
                serijskaKameraActivity.finish();
                return;
        }
    }
}
