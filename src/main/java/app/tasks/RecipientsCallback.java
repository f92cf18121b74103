/*
 * Callback that receives a JSONArray of recipients and adds each object to the shared recipients
 * list. It then fills the spinner with items built from a localized new-recipient label and the
 * naziv of every recipient in the list. Finally it installs an AddressFillListener over the same
 * list and edit fields. Any failure, such as an element that is not an object, is rethrown
 * unchanged.
 */
package app.tasks;

import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.Strings;
import si.pelravia.mejniki.ui.AdminActivity;

public final class RecipientsCallback implements y2.l_2 {

    /**
     * Only ever appended to here, so calling c twice with the same array adds the same recipients
     * again.
     */
    public final ArrayList recipients;
    public final Spinner spinner;
    public final AdminActivity activity;
    public final EditText nameInput;
    public final EditText addressInput;
    public final EditText phoneInput;
    public final EditText postalInput;
    public final EditText extraInput;
    public final EditText otherInput;


    public RecipientsCallback(ArrayList recipients, Spinner spinner, AdminActivity activity,
                EditText nameInput, EditText addressInput, EditText phoneInput, EditText postalInput,
                EditText extraInput, EditText otherInput) {
        this.recipients = recipients;
        this.spinner = spinner;
        this.activity = activity;
        this.nameInput = nameInput;
        this.addressInput = addressInput;
        this.phoneInput = phoneInput;
        this.postalInput = postalInput;
        this.extraInput = extraInput;
        this.otherInput = otherInput;
    }


    @Override
    public final Object c(Object obj) {
        try {
            JSONArray a = (JSONArray) obj;
            int i = AdminActivity.initMarker;
            z2.j_2.e(a, "a");
            int idx = 0;
            int size = a.length();

            // Copies elements in index order; a non-object element makes getJSONObject throw
            // JSONException, which the catch rethrows.
            while (idx < size) {
                int i02 = idx++;
                JSONObject any = a.getJSONObject(i02);
                z2.j_2.d(any, "getJSONObject(...)");
                recipients.add(any);
            }

            List plus = a3.l_2.H(Strings
                    .pick("\u2014 nov prejemnik \u2014", "\u2014 new recipient \u2014"));

            // Labels come from every recipient in the list, including any added earlier, in list
            // order.
            ArrayList mapped = new ArrayList(l2.l_2.q0(recipients));

            for (JSONObject any2 : (ArrayList<JSONObject>) recipients) {
                // The label is read from the naziv key by AdminActivity.readString.
                mapped.add(AdminActivity.readString(any2, "naziv"));
            }
            ArrayList joined = l2.j_2.H0(plus, mapped);

            ArrayAdapter arrayAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, joined);
            spinner.setAdapter(arrayAdapter);
            // The selection listener gets the same list object and inputs, so it sees the
            // recipients just added.
            spinner.setOnItemSelectedListener(new AddressFillListener(recipients, nameInput, activity,
                            addressInput, phoneInput, postalInput, extraInput, otherInput));

            return k2.k_2.a;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Posreduje preverjeno izjemo brez ovijanja
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
