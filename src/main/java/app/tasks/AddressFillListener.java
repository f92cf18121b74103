/*
 * Copies one selected record into six text fields whenever the selection in an AdapterView
 * changes. Position i maps to the record at items.get(i - 1), and each field is filled through
 * AdminActivity.optStringOrEmpty with a fixed JSON key.
 */
package app.tasks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.ArrayList;

import org.json.JSONObject;

import si.pelravia.mejniki.ui.AdminActivity;

/**
 * Fills the name and address fields from the selected entry; position 0 is skipped.
 */
public final class AddressFillListener implements android.widget.AdapterView.OnItemSelectedListener {
    public final EditText addressField;

    public final EditText postalField;
    public final EditText countryField;
    public final EditText taxField;
    public final EditText emailField, nameField;

    /**
     * Holds the JSONObject records in the order the adapter lists them after its first entry; the
     * cast in onItemSelected fails on any other element type.
     */
    public final ArrayList items;
    public final AdminActivity activity;

    /**
     * The argument order differs from the field order: the first text field becomes the name
     * field, the next four become address, postal, country and tax, and the last one becomes
     * email.
     */
    public AddressFillListener(ArrayList arrayList, EditText editText, AdminActivity adminActivity, EditText editText2, EditText editText3, EditText editText4, EditText editText5, EditText editText6) {
        this.items = arrayList;
        this.nameField = editText;
        this.activity = adminActivity;
        this.addressField = editText2;
        this.postalField = editText3;
        this.countryField = editText4;
        this.taxField = editText5;
        this.emailField = editText6;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        // Example: selecting position 3 reads items.get(2). If the list is shorter than the
        // adapter's entries after the first, get throws IndexOutOfBoundsException.
        if (i > 0) {
            JSONObject jSONObject = (JSONObject) this.items.get(i - 1);
            this.nameField.setText(AdminActivity.optStringOrEmpty(jSONObject, "naziv"));
            this.addressField.setText(AdminActivity.optStringOrEmpty(jSONObject, "naslov"));
            this.postalField.setText(AdminActivity.optStringOrEmpty(jSONObject, "posta_kraj"));
            this.countryField.setText(AdminActivity.optStringOrEmpty(jSONObject, "drzava"));
            this.taxField.setText(AdminActivity.optStringOrEmpty(jSONObject, "davcna"));
            this.emailField.setText(AdminActivity.optStringOrEmpty(jSONObject, "email"));
        }
    }

    /**
     * Clearing the selection keeps whatever text the fields already hold.
     */
    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
