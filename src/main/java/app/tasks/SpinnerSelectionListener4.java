/*
 * Spinner listener whose generic fields change type with kind. For kind 0, source is a
 * ProfileScreen, extra is a String passed to getSectorsFor and view is a second Spinner. For other
 * kinds, source is an ObjectRef holding a Spinner, extra is a CheckBox and view is an EditText. A
 * cleared selection does nothing for any kind.
 */
package app.tasks;

import kotlin.jvm.internal.Ref.ObjectRef;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.List;

/**
 * Odziv na izbiro v spinnerju: pri 0 napolni drugi spinner z izbirami za izbrano vrsto
 * in ohrani prejšnjo izbiro (sicer "L"), pri ostalih prikaže ali skrije polja obrazca.
 */
public final class SpinnerSelectionListener4 implements AdapterView.OnItemSelectedListener {

    public final Object source;

    public final Object extra;

    /** Drugi spinner ali polje, ki ga izbira spreminja. */
    public final View view;

    public final int kind;

    public SpinnerSelectionListener4(Object source, Object extra, View view, int kind) {
        this.kind = kind;
        this.source = source;
        this.extra = extra;
        this.view = view;
    }

    private final void onNothingSelectedForChoices(AdapterView adapterView) {
    }

    private final void onNothingSelectedForFields(AdapterView adapterView) {
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View itemView, int i, long j) {
        switch (kind) {
            case 0:
                {
                    // Position 0 selects "m" and any other position selects "z"; that value and
                    // extra choose the list returned by getSectorsFor.
                    String str = i == 0 ? "m" : "z";
                    ProfileScreen form = (ProfileScreen) source;
                    List list = form.getSectorsFor((String) extra, str);
                    Spinner spinner2 = (Spinner) this.view;
                    // The old choice is read before setAdapter replaces the items, because the new
                    // adapter resets the selection.
                    String selectedItem = (String) spinner2.getSelectedItem();
                    spinner2.setAdapter(new ArrayAdapter(form.activity, android.R.layout.simple_spinner_dropdown_item, list));
                    z2.j_2.e(list, "<this>");
                    Integer indexOf = list.indexOf(selectedItem);
                    // If the old choice is in the new list it is selected again, for example a
                    // choice found at index 2. Otherwise the index of "L" is used.
                    if (indexOf.intValue() < 0) {
                        indexOf = null;
                    }
                    spinner2.setSelection(indexOf != null ? indexOf.intValue() : list.indexOf("L"));
                    break;
                }
            // Position 1 shows only the ObjectRef spinner. Positions 0 and 2 hide it and show the
            // checkbox, and they show the EditText only when that box is already ticked. With
            // position 2 and a ticked box, the spinner is gone and the box and field are visible.
            // Visibility 0 is VISIBLE and 8 is GONE.
            default:
                {
                    ((Spinner) ((ObjectRef) source).element).setVisibility(i == 1 ? 0 : 8);
                    boolean z = i == 0 || i == 2;
                    CheckBox box = (CheckBox) extra;
                    box.setVisibility(z ? 0 : 8);
                    ((EditText) this.view).setVisibility(((i == 0 || i == 2) && box.isChecked()) ? 0 : 8);
                    break;
                }
            }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        int kind = this.kind;
    }
}
