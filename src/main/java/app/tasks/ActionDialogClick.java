/*
 * Turns one dialog button or list choice into a screen action: the kind chosen at construction
 * picks the branch and fixes how target and payload are cast. Most branches act on the activity
 * held in target or payload, covering admin deletions, edit-gallery files, language and font
 * settings, and track actions. The which index from onClick is used only in the list-style
 * branches, kinds 6, 7, 9 and 11. A kind paired with the wrong target or payload types fails with
 * ClassCastException on click, not at construction.
 */
package app.tasks;

import kotlin.text.Charsets;
import kotlin.io.FilesKt;
import androidx.appcompat.app.AppCompatActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import app.fort.Journal;
import app.tasks.Languages;
import app.fort.FontSize;
import app.fort.Track;
import kotlin.jvm.internal.Intrinsics;
import si.pelravia.mejniki.ui.AdminActivity;
import si.pelravia.mejniki.ui.EditActivity;
import si.pelravia.mejniki.ui.MainActivity;
import si.pelravia.mejniki.ui.ObvestilaActivity;
import si.pelravia.mejniki.ui.ProfilActivity;
import si.pelravia.mejniki.ui.SlediActivity;

/**
 * Odzivi na izbire v različnih pogovornih oknih; vrsto odziva določa kind.
 */
public final class ActionDialogClick implements DialogInterface.OnClickListener {
    /**
     * Receiver of the action, whose type depends on kind: AdminActivity for kinds 0 and 1, an
     * EditText for kind 3, a list of File for kind 5, a Track for kind 11.
     */
    public final Object target;
    /**
     * Second argument, again typed by kind: a user JSONObject for 0, an Integer id for 1, a
     * FontSize array for 9, a SlediActivity for 11 and for the default branch.
     */
    public final Object payload;
    /**
     * Values 0 to 11 have their own case; every other value runs the default track-deletion
     * branch.
     */
    public final int kind;

    public ActionDialogClick(Object obj, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                // Kind 0 builds a DeleteUserTask from the payload JSON and runs it through
                // runTask, with an AdminResultHandler created with code 7.
                int defaultMode = AdminActivity.DEFAULT_MODE;
                JSONObject jSONObject = (JSONObject) this.payload;
                DeleteUserTask deleteUserTask = new DeleteUserTask(jSONObject, null);
                AdminActivity activity = (AdminActivity) this.target;
                activity.runTask(deleteUserTask, new AdminResultHandler(activity, 7));
                return;
            case 1:
                // Kind 1 follows the same pattern with a DeletePostJob for the Integer in payload
                // and handler code 10.
                int defaultMode2 = AdminActivity.DEFAULT_MODE;
                Integer num = (Integer) this.payload;
                DeletePostJob deletePostJob = new DeletePostJob(num, null);
                AdminActivity activity2 = (AdminActivity) this.target;
                activity2.runTask(deletePostJob, new AdminResultHandler(activity2, 10));
                return;
            case 2:
                // Kind 2 drops the File from newFiles and clears coverFile if it was the same
                // file, so the refreshed view keeps no cover pointing at the removed file.
                EditActivity activity3 = (EditActivity) this.target;
                ArrayList arrayList = activity3.newFiles;
                File file = (File) this.payload;
                arrayList.remove(file);
                if (Intrinsics.areEqual(activity3.coverFile, file)) {
                    activity3.coverFile = null;
                }
                activity3.refreshGalleryAndCover();
                return;
            case 3:
                // Kind 3 stores the EditText text in a side file whose path comes from the payload
                // File's path and the ".opis" suffix.
                int defaultCode = EditActivity.defaultCode;
                String text = A.e_2.h((EditText) this.target);
                String path = A.e_2.l(((File) this.payload).getPath(), ".opis");
                File file2 = new File(path);
                // Empty text deletes the side file instead of writing a zero-length one, so an
                // empty description and a missing file are the same state; non-empty text replaces
                // the whole file as UTF-8.
                if (text.length() == 0) {
                    file2.delete();
                    return;
                }
                FilesKt.writeText(file2, text, Charsets.UTF_8);
                return;
            case 4:
                // Kind 4 discards the pending new files, then leaves the screen through the back
                // dispatcher.
                EditActivity editZ = (EditActivity) this.target;
                editZ.newFiles.clear();
                BackPressHandler backCallback = (BackPressHandler) this.payload;
                // The handler is disabled before the back press is dispatched again, so that press
                // goes past it rather than back into it.
                backCallback.setEnabled(false);
                editZ.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 5:
                // Kind 5 deletes each file in target together with its ".opis" file; the boolean
                // results are not checked, so failed deletes go unreported, and the edits are
                // reloaded afterwards.
                for (File file3 : (ArrayList<File>) this.target) {
                    file3.delete();
                    String path2 = A.e_2.l(file3.getPath(), ".opis");
                    new File(path2).delete();
                }
                EditActivity.startLoadingEdits((EditActivity) this.payload);
                return;
            case 6:
                // Kind 6 uses which as an index into Languages.languageCodes, so which 1 selects
                // languageCodes.get(1); choosing the code already in use returns without saving or
                // notifying.
                Context context = (AppCompatActivity) this.target;
                y2.a_2 onChanged = (y2.a_2) this.payload;
                String str = (String) Languages.languageCodes.get(i);
                if (!Intrinsics.areEqual(Languages.currentLanguage, str)) {
                    Intrinsics.checkNotNullParameter(str, "koda");
                    // The code is saved under "jezik" in the "nastavitve" preferences with
                    // apply(), which writes asynchronously, while currentLanguage changes at once.
                    context.getApplicationContext().getSharedPreferences("nastavitve", 0).edit().putString("jezik", str).apply();
                    Languages.currentLanguage = str;
                    // byValue is emptied while holding the map's monitor, so other code that
                    // synchronizes on it never sees it half-cleared; onChanged.b() runs only after
                    // this.
                    HashMap map = Languages.byValue;
                    synchronized (map) {
                        map.clear();
                    }
                    onChanged.b();
                    return;
                }
                return;
            case 7:
                String[] strArr = MainActivity.compassDirections;
                // Kind 7: which 0 shows the milestone on the map, and any other index, such as 1,
                // opens its details.
                MainActivity mainActivity = (MainActivity) this.target;
                Milestone milestone = (Milestone) this.payload;
                if (i == 0) {
                    mainActivity.showLocationOnMap(milestone);
                    return;
                } else {
                    mainActivity.showDetails(milestone);
                    return;
                }
            case 8:
                int i2 = ObvestilaActivity.NO_FLAG;
                // Kind 8 reads the EditText in payload, passes the text through H2.k_2.d1 and
                // hands the resulting String to target's c.
                String obj = H2.k_2.d1(((EditText) this.payload).getText().toString()).toString();
                ((y2.l_2) this.target).c(obj);
                return;
            case 9:
                int defaultMode4 = ProfilActivity.DEFAULT_MODE;
                // Kind 9 uses which as an index into the FontSize array, so which 2 picks element
                // 2; an index past the end throws ArrayIndexOutOfBoundsException.
                FontSize textSize = ((FontSize[]) this.payload)[i];
                ProfilActivity profilActivity = (ProfilActivity) this.target;
                Intrinsics.checkNotNullParameter(profilActivity, "ctx");
                Intrinsics.checkNotNullParameter(textSize, "v");
                // The enum constant's name is saved under "velikost_pisave", and recreate() then
                // rebuilds the activity.
                profilActivity.getApplicationContext().getSharedPreferences("nastavitve", 0).edit().putString("velikost_pisave", textSize.name()).apply();
                profilActivity.recreate();
                return;
            case 10:
                // Kind 10 sets requestPending on the OrderItem before adding it to cartItems and
                // redrawing the cart.
                OrderItem orderItem = (OrderItem) this.target;
                orderItem.requestPending = true;
                ProfileScreen profileScreen = (ProfileScreen) this.payload;
                profileScreen.cartItems.add(orderItem);
                profileScreen.refreshCart();
                return;
            case 11:
                Track track = (Track) this.target;
                SlediActivity slediActivity = (SlediActivity) this.payload;
                int defaultPosition = SlediActivity.DEFAULT_POSITION;
                // Kind 11 on which: 0 stores the track id in Journal.sessionName and finishes the
                // screen, 1 opens a rename dialog, 2 calls exportGpx, 3 calls confirmDelete, and
                // any other index does nothing.
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            if (i == 3) {
                                slediActivity.confirmDelete(a3.l_2.H(track));
                                return;
                            }
                            return;
                        }
                        slediActivity.exportGpx(a3.l_2.H(track));
                        return;
                    }
                    slediActivity.getClass();
                    // The rename field starts with the current name, selects it all on focus and
                    // is single-line; Save hands the field, activity and track to a
                    // DialogClickListener of kind 1, and Cancel only closes the dialog.
                    EditText editText = new EditText(slediActivity);
                    editText.setText(track.name);
                    editText.setSelectAllOnFocus(true);
                    editText.setSingleLine();
                    FrameLayout frameLayout = new FrameLayout(slediActivity);
                    frameLayout.setPadding(slediActivity.toPx(20), slediActivity.toPx(8), slediActivity.toPx(20), 0);
                    frameLayout.addView(editText);
                    new AlertDialog.Builder(slediActivity).setTitle(a3.d_2.Y("Preimenuj sled", "Rename track")).setView(frameLayout).setPositiveButton(a3.d_2.Y("Shrani", "Save"), new DialogClickListener(editText, slediActivity, track, 1)).setNegativeButton(a3.d_2.Y("Prekliči", "Cancel"), (DialogInterface.OnClickListener) null).show();
                    return;
                }
                Journal.sessionName = track.id;
                slediActivity.finish();
                return;
            default:
                // Default branch: deletes the file named id plus ".json" for every Track in target
                // from the current user's folder, then clears selectedIds and reloads the list,
                // even when target is empty.
                int defaultPosition2 = SlediActivity.DEFAULT_POSITION;
                for (Track track2 : (List<Track>) this.target) {
                    SlediActivity slediActivity2 = (SlediActivity) this.payload;
                    String str2 = track2.id;
                    Intrinsics.checkNotNullParameter(slediActivity2, "ctx");
                    File filesDir = slediActivity2.getFilesDir();
                    android.content.SharedPreferences prefs = Analytics.prefs;
                    // Analytics.prefs must be set before this runs; otherwise the
                    // uninitialized-property exception is thrown and the remaining tracks stay on
                    // disk.
                    if (prefs == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    // mapa sledi trenutnega uporabnika: "sledi/u" + id
                    File file4 = new File(filesDir, A.e_2.g(prefs.getInt("uporabnik_id", 0), "sledi/u"));
                    // The folder is created before each delete; deleting a file that does not
                    // exist just returns false, which is ignored.
                    file4.mkdirs();
                    new File(file4, str2.concat(".json")).delete();
                }
                ((SlediActivity) this.payload).selectedIds.clear();
                ((SlediActivity) this.payload).reloadTracks();
                return;
        }
    }
}
