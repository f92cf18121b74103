/*
 * y2.a_2 action with two modes fixed by the constructor. Type 0 checks three text fields and
 * submits a new user through CreateUserCoroutine. Type 1 removes a PriceLineItem from a list,
 * removes its row view and refreshes a summary. The fields are reused across modes, so first,
 * second, view, selection and statusView hold different widget types depending on type. Checked
 * exceptions from JSON building are rethrown unchanged.
 */
package app.tasks;

import kotlin.jvm.internal.Ref.ObjectRef;

import kotlin.Pair;

import android.text.Editable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONObject;

import si.pelravia.mejniki.ui.AdminActivity;

import app.util.Strings;

public final class MemberSaveAction implements y2.a_2 {
    /**
     * The form constructor sets 0 and the price-item constructor sets 1; any other value would run
     * the price-item branch.
     */
    public final int type;
    public final Object first;
    public final Object second;
    public final View view;
    public final AdminActivity activity;
    public final Object selection;
    public final TextView statusView;

    public MemberSaveAction(final EditText n, final EditText o, final EditText p3, final AdminActivity m, final Spinner q, final CheckBox r) {
        this.type = 0;
        this.first = n;
        this.second = o;
        this.view = p3;
        this.activity = m;
        this.selection = q;
        // A CheckBox fits in statusView because CheckBox extends TextView, and case 0 casts it
        // back to read isChecked.
        this.statusView = r;
    }

    public MemberSaveAction(final ArrayList n, final PriceLineItem o, final LinearLayout p3, final ObjectRef q, final TextView r, final AdminActivity s) {
        this.type = 1;
        this.first = n;
        this.second = o;
        this.view = p3;
        this.selection = q;
        this.statusView = r;
        this.activity = s;
    }

    @Override
    public final Object b() {
        try {
            switch (this.type) {
                case 0: {
                    final int i = AdminActivity.RESULT_CODE;
                    final AdminActivity m2 = this.activity;
                    final EditText emailField = (EditText)this.first;
                    final EditText firstNameField = (EditText)this.second;
                    final EditText lastNameField = (EditText)this.view;
                    final Editable text = emailField.getText();
                    // The user is submitted only when H2.k_2.M0 is false for all three fields.
                    // Otherwise a toast asks for them, and the method returns false.
                    if (!H2.k_2.M0(text) && !H2.k_2.M0(firstNameField.getText()) && !H2.k_2.M0(lastNameField.getText())) {
                        final JSONObject jsonObject = new JSONObject().put("email", H2.k_2.d1(emailField.getText().toString()).toString()).put("ime", H2.k_2.d1(firstNameField.getText().toString()).toString()).put("priimek", H2.k_2.d1(lastNameField.getText().toString()).toString());
                        // The spinner's selected position indexes roles directly, so roles needs
                        // at least as many Pairs as the spinner has entries. The Pair's first
                        // element is the role value that gets sent.
                        final CharSequence charSequence = (CharSequence)((Pair)m2.roles.get(((Spinner)this.selection).getSelectedItemPosition())).getFirst();
                        // When H2.k_2.M0 holds for the role value, vloga is stored as JSON null
                        // instead of the text.
                        final JSONObject put2 = jsonObject.put("vloga", H2.k_2.M0(charSequence) ? JSONObject.NULL : charSequence).put("aktiven_clan", ((CheckBox)this.statusView).isChecked());
                        // The request runs through runAsync with AdminResultHandler code 3. The
                        // true returned here only means the request was started, not that it
                        // succeeded.
                        m2.runAsync(new CreateUserCoroutine(put2, null), new AdminResultHandler(m2, 3));
                        return true;
                    }
                    Toast.makeText(m2, Strings.pick("Izpolni e-pošto, ime in priimek", "Fill in e-mail, first and last name"), Toast.LENGTH_SHORT).show();
                    return false;
                }
                default: {
                    final int i = AdminActivity.RESULT_CODE;
                    final ArrayList list = (ArrayList)this.first;
                    // remove(Object) uses equals, so if several equal items exist, only the first
                    // is removed.
                    list.remove((PriceLineItem)this.second);
                    final Object value = ((ObjectRef)this.selection).element;
                    // If the row holder is still null, z2.j_2.j and throw null stop the method
                    // after the item has already left the list.
                    if (value == null) {
                        z2.j_2.j("blok");
                        throw null;
                    }
                    ((LinearLayout)this.view).removeView((LinearLayout)value);
                    // The summary is recomputed from the already shortened list.
                    AdminActivity.updateItemSummary(list, this.statusView, this.activity);
                    return k2.k_2.a;
                }
            }
        } catch (final Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
