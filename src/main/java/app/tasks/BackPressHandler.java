/*
 * Handles the system back press for one of three screens, chosen by kind when the handler is
 * built, and casts host to the matching activity class. On the main screen it unwinds state one
 * step per press: first a pending compass callback, then leaving a non-data tab, then popping
 * cached item history. Only when nothing is left does it disable itself and re-dispatch the press
 * so the default handling runs. The edit screen asks for confirmation when there are unsaved
 * changes. Any other kind calls finishWithPaths on the serial camera screen.
 */
package app.tasks;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.util.Strings;
import app.fort.api.Node;
import kotlin.jvm.functions.Function0;
import si.pelravia.mejniki.ui.EditActivity;
import si.pelravia.mejniki.ui.MainActivity;
import si.pelravia.mejniki.ui.SerijskaKameraActivity;

public final class BackPressHandler extends OnBackPressedCallback {

    /** 0 = EditActivity, 1 = MainActivity, sicer SerijskaKameraActivity. */
    public final int kind;

    /** Gostiteljska aktivnost. */
    public final AppCompatActivity host;

    public BackPressHandler(AppCompatActivity host, int kind) {
        // Passing true registers the callback already enabled, so it intercepts back presses from
        // the moment it is added.
        super(true);
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void handleOnBackPressed() {
        Object obj = this.host;
        switch (this.kind) {
            case 1:
                MainActivity mainActivity = (MainActivity) obj;
                DataMode tab = mainActivity.currentTab;

                // The else branch runs only on the compass tab with a pending compassCallback;
                // every other state goes through the data-tab logic below.
                if (tab != DataMode.KOMPAS || mainActivity.compassCallback == null) {
                    DataMode podatki = DataMode.PODATKI;
        
                    // On any tab except PODATKI, offline mode closes the activity and online mode
                    // returns to the data tab.
                    if (tab != podatki) {
                        if (mainActivity.offlineMode) {
                            mainActivity.finish();
                        } else {
                            mainActivity.switchView(podatki);
                        }
                    } else if (mainActivity.itemCache.size() > mainActivity.skippedCount) {
                        // Entries above skippedCount count as history; with a cache size of 5 and
                        // skippedCount 3, two presses each pop the newest node and show it by id
                        // before the default back handling is reached.
                        mainActivity.pendingScrollId = ((Node) mainActivity.itemCache.removeLast()).id;
                        mainActivity.showPoint(true);
                    } else {
                        // Disabling first is needed because the dispatcher hands the press to
                        // enabled callbacks, so this handler would otherwise receive it again and
                        // loop.
                        setEnabled(false);
                        mainActivity.getOnBackPressedDispatcher().onBackPressed();
                    }
                    return;
                } else {
                    // The callback is cleared before it runs so a second press cannot invoke it
                    // again, and the view is switched to KARTA before the callback is called.
                    Function0 callback2 = mainActivity.compassCallback;
                    mainActivity.compassCallback = null;
                    mainActivity.switchView(DataMode.KARTA);
                    callback2.invoke();
                    return;
                }
                
            case 0:
                EditActivity editActivity = (EditActivity) obj;
                // The neutral button has no listener, so Cancel only dismisses the dialog; Save
                // and the discard button delegate to EditDialogClick kind 1 and ActionDialogClick
                // kind 4.
                if (editActivity.hasUnsavedChanges()) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(editActivity);
                    builder.setTitle(Strings.pick("Neshranjene spremembe", "Unsaved changes"));
                    builder.setMessage(Strings.pick(
                        "Spremembe še niso shranjene in nove fotografije ne bodo poslane. Fotografije ostanejo na telefonu.", 
                        "Changes are not saved yet and new photos will not be sent. The photos stay on the phone."
                    ));
                    builder.setPositiveButton(Strings.pick("Shrani", "Save"), new EditDialogClick(editActivity, 1));
                    builder.setNegativeButton("Zavrzi", new ActionDialogClick(editActivity, this, 4));
                    builder.setNeutralButton(Strings.pick("Prekliči", "Cancel"), null);
                    builder.show();
                } else {
                    setEnabled(false);
                    editActivity.getOnBackPressedDispatcher().onBackPressed();
                }
                
                return;

            default:
                // Reached for every kind other than 0 and 1.
                int i = SerijskaKameraActivity.DEFAULT_INDEX;
                ((SerijskaKameraActivity) obj).finishWithPaths();
                return;
                
        }
    }
}
