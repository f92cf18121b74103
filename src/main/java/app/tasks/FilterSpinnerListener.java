/*
 * Spinner listener that keeps references to the form widgets, a ProfileScreen and a list. On every
 * selection it forwards all ten of them, in constructor order, to the static
 * ProfileScreen.onShippingChanged. The selected position and id are not forwarded, so the handler
 * sees the new choice only through the widgets themselves.
 */
package app.tasks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.List;

/**
 * Ob vsaki izbiri v spinnerju ponovno uredi obrazec prek {@link ProfileScreen#onShippingChanged}.
 */
public final class FilterSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final Spinner typeSpinner;

    public final EditText nameField;

    public final EditText numberField;

    public final EditText dateField;

    public final EditText noteField;

    public final ProfileScreen helper;

    /**
     * The List given as sectors, forwarded as the seventh argument.
     */
    public final List statusSpinner;

    /**
     * The Spinner given as prevzemnikSpinner.
     */
    public final Spinner flagBox;

    /**
     * The CheckBox given as natisniCheckBox.
     */
    public final CheckBox commentField;

    /**
     * The EditText given as invoicePrice, forwarded last.
     */
    public final EditText statusField;

    public FilterSpinnerListener(Spinner vrstaSpinner, EditText imeEditText, EditText steviloEditText,
                                 EditText datumEditText,
                                 EditText opisEditText,
                                 ProfileScreen kit,
                                 List sectors,
                                 Spinner prevzemnikSpinner,
                                 CheckBox natisniCheckBox,
                                 EditText invoicePrice) {
        this.typeSpinner = vrstaSpinner;
        this.nameField = imeEditText;
        this.numberField = steviloEditText;
        this.dateField = datumEditText;
        this.noteField = opisEditText;
        this.helper = kit;
        this.statusSpinner = sectors;
        this.flagBox = prevzemnikSpinner;
        this.commentField = natisniCheckBox;
        this.statusField = invoicePrice;
    }

    /**
     * A cleared selection leaves the form as it is; only actual selections rearrange it.
     */
    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        // The argument order must match onShippingChanged's parameter order, because the fields
        // are passed positionally and several share the EditText type.
        ProfileScreen.onShippingChanged(typeSpinner, nameField, numberField, dateField, noteField, helper, statusSpinner, flagBox, commentField, statusField);
    }
}
