/*
 * Holds a kind code plus two view slots and two object slots, and b() switches on the code to run
 * one of four UI actions. Code 0 sends a UserUpdateJob with role and membership JSON from the
 * admin screen. Code 1 checks an e-mail field before sending a PostMessageLambda request. Code 2
 * starts an AzimuthRemover job for the dial's active sector. Any other code syncs three profile
 * checkboxes. The two typed constructors fix the slot layout that their branch casts back; the
 * general constructor takes the code directly.
 */
package app.tasks;

import android.text.Editable;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.time.LocalDate;
import java.util.ArrayList;

import org.json.JSONObject;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import app.util.Strings;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import si.pelravia.mejniki.ui.AdminActivity;
import si.pelravia.mejniki.ui.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ActionRunner2 implements y2.a_2 {
    /**
     * Picks the branch of b(); the meaning of the other four fields depends on it.
     */
    public final int kind;
    /**
     * Typed as KeyEvent.Callback so it can hold either a view or an activity; each branch casts it
     * to the type it expects.
     */
    public final KeyEvent.Callback view;
    public final Object data;
    public final KeyEvent.Callback secondView;
    public final Object extra;

    /**
     * Sets kind 1 and puts the e-mail field in data and the activity in view, the layout branch 1
     * casts back.
     */
    public ActionRunner2(EditText editText, AdminActivity adminActivity, JSONObject jSONObject, EditText editText2) {
        this.kind = 1;
        this.data = editText;
        this.view = adminActivity;
        this.extra = jSONObject;
        this.secondView = editText2;
    }

    /**
     * Kind 3 reaches the default branch; the first checkbox goes to secondView because its state
     * decides whether the other two are cleared.
     */
    public ActionRunner2(CheckBox checkBox, CheckBox checkBox2, CheckBox checkBox3, ProfileScreen profileScreen) {
        this.kind = 3;
        this.secondView = checkBox;
        this.view = checkBox2;
        this.data = checkBox3;
        this.extra = profileScreen;
    }

    public ActionRunner2(KeyEvent.Callback callback, Object obj, KeyEvent.Callback callback2, Object obj2, int i) {
        this.kind = i;
        this.view = callback;
        this.data = obj;
        this.secondView = callback2;
        this.extra = obj2;
    }

    @Override
    public final Object b() {
        try {
            // A slot that does not hold the type a branch casts to throws ClassCastException, so
            // each kind must be built with its matching slot order.
            switch (this.kind) {
                case 0:
                    int i2 = AdminActivity.DEFAULT_FLAG;
                    AdminActivity activity = (AdminActivity) this.view;
                    // The spinner position indexes activity.roles, and the first element of that
                    // pair is the role value sent in the JSON.
                    CharSequence role = (CharSequence) ((Pair) activity.roles.get(((Spinner) this.data).getSelectedItemPosition())).getFirst();
                    CheckBox checkBox = (CheckBox) this.secondView;
                    // A ticked checkbox sets membership to end on the last day of the current
                    // year, written as the year followed by -12-31; an unticked box sends JSON
                    // null, and the role is also sent as JSON null when H2.k_2.M0 accepts it.
                    JSONObject putOpt = new JSONObject().put("vloga", H2.k_2.M0(role) ? JSONObject.NULL : role).put("claninina_do", checkBox.isChecked() ? LocalDate.now().getYear() + "-12-31" : JSONObject.NULL);
                    JSONObject jSONObject = (JSONObject) this.extra;
                    // extra holds the user JSON passed along with the update, and the result
                    // handler is built with code 4.
                    activity.runRequest(new UserUpdateJob(jSONObject, putOpt, null), new AdminResultHandler(activity, 4));
                    return Boolean.TRUE;
                case 1:
                    int i3 = AdminActivity.DEFAULT_FLAG;
                    EditText editText = (EditText) this.data;
                    Editable text = editText.getText();
                    Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
                    AdminActivity activity2 = (AdminActivity) this.view;
                    // When H2.k_2.M0 accepts the text, a toast asks for an e-mail address and
                    // FALSE is returned without sending any request.
                    if (H2.k_2.M0(text)) {
                        Toast.makeText(activity2, Strings.pick("Vpi\u0161i e-po\u0161tni naslov", "Enter an e-mail address"), Toast.LENGTH_SHORT).show();
                        return Boolean.FALSE;
                    }
                    EditText editText2 = (EditText) this.secondView;
                    JSONObject jSONObject2 = (JSONObject) this.extra;
                    activity2.runRequest(new PostMessageLambda(jSONObject2, editText, editText2, null), new AdminResultHandler(activity2, 8));
                    return Boolean.TRUE;
                case 2:
                    AzimuthDialView azimuthDialView = (AzimuthDialView) this.view;
                    int i4 = azimuthDialView.getAktivna();
                    ArrayList list = (ArrayList) this.data;
                    // A negative index or one at or past the list size skips the job, and Unit is
                    // still returned; with three sectors, -1 does nothing and 2 reads the third
                    // id.
                    if (i4 >= 0 && i4 < list.size()) {
                        int sektorId2 = ((Number) list.get(i4)).intValue();
                        MainActivity activity3 = (MainActivity) this.secondView;
                        LifecycleCoroutineScope lifecycleScope3 = LifecycleOwnerKt.getLifecycleScope(activity3);
                        TextView textView2 = (TextView) this.extra;
                        // Besides the sector id, the job also gets the list and the index so it
                        // can work on the same entry, together with the dial, the activity and the
                        // text view.
                        J2.A_2.m(lifecycleScope3, null, null, new AzimuthRemover(sektorId2, list, i4, azimuthDialView, activity3, textView2, null), 3);
                    }
                    return Unit.INSTANCE;
                default:
                    CheckBox checkBox2 = (CheckBox) this.secondView;
                    boolean checked = checkBox2.isChecked();
                    CheckBox checkBox5 = (CheckBox) this.view;
                    CheckBox checkBox6 = (CheckBox) this.data;
                    // The other two boxes are cleared before the sync job starts, so the job
                    // already sees the cleared state.
                    if (!checked) {
                        checkBox5.setChecked(false);
                        checkBox6.setChecked(false);
                    }
                    J2.A_2.m(LifecycleOwnerKt.getLifecycleScope(((ProfileScreen) this.extra).activity), null, null, (scope, cont) -> CheckBoxSyncTask.INSTANCE.syncCheckBoxes(checkBox2, checkBox5, checkBox6, (Continuation) cont), 3);
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only lets the compiler treat this
            // branch as ended.
            throw sneakyThrow(thrown);
        }
    }

    // Preverjene izjeme (npr. iz JSONObject.put) se posredujejo nespremenjene.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic casts are erased, so this cast checks nothing at runtime and the original
        // throwable leaves with its own type.
        throw (T) thrown;
    }
}
