/*
 * Dispatches on an integer type code to one of many small UI actions, each casting the untyped
 * first and second slots to the types that code expects. Every code from 0 to 9 has its own case,
 * and any other value runs the default branch. Callers must pair each code with matching objects,
 * or b fails with ClassCastException when it runs. Most branches return the Unit value, but case 1
 * returns Boolean.TRUE. Case 8 runs a second ActionRunner after reloading map data.
 */
package app.tasks;

import kotlin.jvm.internal.Ref.ObjectRef;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.json.JSONObject;

import si.pelravia.mejniki.ui.AdminActivity;
import si.pelravia.mejniki.ui.EditActivity;
import si.pelravia.mejniki.ui.MainActivity;

import app.util.Strings;
import app.fort.FortObject;
import app.tasks2.ProxyAcceptor;
import kotlin.coroutines.Continuation;

public final class ActionRunner implements y2.a_2{
    public final int type;
    public final Object first;
    public final Object second;
    /**
     * Arguments are not in field order: m goes to first, n goes to second, and the trailing int l
     * becomes type.
     */
    public ActionRunner(final Object m, final Object n, final int l) {
        this.type = l;
        this.first = m;
        this.second = n;
    }
    
    @Override
    public final Object b() {
        final kotlin.Unit a = k2.k_2.a;
        switch (this.type) {
            case 4: {
                final String[] compassDirections = MainActivity.compassDirections;
                final ObjectRef dialogRef = (ObjectRef)this.second;
                final MainActivity mainActivity = (MainActivity)this.first;
                // The work is posted to the UI thread through a ProxyAcceptor with its own code
                // 21, so b returns before that work runs.
                mainActivity.runOnUiThread(new ProxyAcceptor(dialogRef, mainActivity, 21));
                return a;
            }
            case 3: {
                final int defaultCode = EditActivity.defaultCode;
                // optInt yields 0 when "id" is absent or not numeric, so such records fall through
                // to the break, and only positive ids start an EditSaveTask.
                final int optInt = ((JSONObject)this.second).optInt("id");
                final EditActivity editActivity = (EditActivity)this.first;
                editActivity.getClass();
                if (optInt > 0) {
                    J2.A_2.m(androidx.lifecycle.S_2.e(editActivity), null, null, new EditSaveTask(optInt, null, editActivity), 3);
                    return a;
                }
                // After the break, control reaches the final return, which still gives the Unit
                // value.
                break;
            }
            case 2: {
                final int result_CODE = AdminActivity.RESULT_CODE;
                final AdminActivity adminActivity = (AdminActivity)this.first;
                adminActivity.handleAction((String)this.second);
                return a;
            }
            case 9: {
                final ProfileScreen profileScreen = (ProfileScreen)this.first;
                final kotlinx.coroutines.CoroutineScope scope = androidx.lifecycle.S_2.e(profileScreen.activity);
                // The lambda ignores its scope argument and forwards the profile screen and the
                // LinearLayout held in second to memberListLoader.
                J2.A_2.m(scope, null, null, (s, cont) -> MemberListLoaderKt.memberListLoader(profileScreen, (LinearLayout)this.second, (Continuation)cont), 3);
                return a;
            }
            // This branch handles every code outside 0 to 9, and its position among the cases does
            // not affect matching.
            default: {
                final ProfileScreen profileScreen2 = (ProfileScreen)this.first;
                final JSONObject pendingJson = profileScreen2.pendingJson;
                // Nothing is launched while pendingJson is null. The lambda captures this local,
                // so it keeps the value read here even if the field changes later.
                if (pendingJson != null) {
                    final kotlinx.coroutines.CoroutineScope scope2 = androidx.lifecycle.S_2.e(profileScreen2.activity);
                    J2.A_2.m(scope2, null, null, (s, cont) -> SavePendingJsonKt.savePendingJson(profileScreen2, (EditText)this.second, pendingJson, (Continuation)cont), 3);
                }
                return a;
            }
            case 1: {
                final int result_CODE2 = AdminActivity.RESULT_CODE;
                final AdminActivity adminActivity2 = (AdminActivity)this.first;
                // Only the positive button does work: it gets an ActionDialogClick built from the
                // activity, the Integer in second and type 1. Cancel has no listener, so it only
                // closes the dialog.
                new AlertDialog.Builder(adminActivity2).setMessage(Strings.pick("Izbrišem objavo?", "Delete the post?")).setPositiveButton(Strings.pick("Briši", "Delete"), new ActionDialogClick(adminActivity2, (Integer)this.second, 1)).setNegativeButton(Strings.pick("Prekliči", "Cancel"), null).show();
                // This branch returns Boolean.TRUE instead of Unit, so a caller reading its result
                // gets a boolean.
                return Boolean.TRUE;
            }
            case 0: {
                final int result_CODE3 = AdminActivity.RESULT_CODE;
                // first must be a y2.a_2 whose b returns a Boolean, and the dialog in the holder
                // is dismissed only when that result is true.
                if ((Boolean)((y2.a_2)this.first).b()) {
                    final Object value = ((ObjectRef)this.second).element;
                    // An empty holder stops the method here: z2.j_2.j receives the name, and if it
                    // returns, throw null raises NullPointerException.
                    if (value == null) {
                        z2.j_2.j("okno");
                        throw null;
                    }
                    ((AlertDialog)value).dismiss();
                }
                return a;
            }
            case 7: {
                final MapController karta = ((MainActivity)this.first).karta;
                if (karta == null) {
                    z2.j_2.j("karta");
                    throw null;
                }
                final FortObject fortObject = (FortObject)this.second;
                // animateToLocation takes the longitude first, then the latitude, then the
                // constant 17.0.
                karta.animateToLocation(fortObject.lon, fortObject.lat, 17.0);
                return a;
            }
            case 5: {
                final String[] compassDirections2 = MainActivity.compassDirections;
                final y2.a_2 task = (y2.a_2)this.first;
                // A null task is skipped, but the MapZoomAction in second still runs either way.
                if (task != null) {
                    task.b();
                }
                ((MapZoomAction)this.second).invoke();
                return a;
            }
            // These steps match case 5 exactly, so codes 5 and 6 behave the same.
            case 6: {
                final String[] compassDirections3 = MainActivity.compassDirections;
                final y2.a_2 task2 = (y2.a_2)this.first;
                if (task2 != null) {
                    task2.b();
                }
                ((MapZoomAction)this.second).invoke();
                return a;
            }
            case 8: {
                // Map data is reloaded first, and then the ActionRunner in second runs whichever
                // branch its own type selects.
                final String[] compassDirections4 = MainActivity.compassDirections;
                ((MainActivity)this.first).loadMapData();
                ((ActionRunner)this.second).b();
                return a;
            }
        }
        return a;
    }
}
