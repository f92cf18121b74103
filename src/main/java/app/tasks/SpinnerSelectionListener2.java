/*
 * Handles selection in a spinner whose first row is a placeholder. It maps the position to an
 * entry of items, stores that entry in the shared selection holder, then asks BlockEditorSetup to
 * reposition the marker and refresh the hint. The ObjectRef holders are shared references, so the
 * value written here is the one both BlockEditorSetup calls read.
 */
package app.tasks;

import kotlin.jvm.internal.Ref.ObjectRef;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

import si.pelravia.mejniki.ui.MainActivity;

public final class SpinnerSelectionListener2 implements AdapterView.OnItemSelectedListener {
    public final MainActivity activity;
    public final ObjectRef firstHolder;
    public final ObjectRef secondHolder;
    public final ObjectRef selection;
    public final ObjectRef thirdHolder;
    public final AzimuthDialView list;
    public final float density;
    public final List items;
    public final TextView textView;
    public final View view;

    public SpinnerSelectionListener2(ObjectRef selection, List list, ObjectRef firstHolder, ObjectRef secondHolder, AzimuthDialView azimuthDialView, View view, MainActivity mainActivity, ObjectRef thirdHolder, float density, TextView textView) {
        this.selection = selection;
        this.items = list;
        this.firstHolder = firstHolder;
        this.secondHolder = secondHolder;
        this.list = azimuthDialView;
        this.view = view;
        this.activity = mainActivity;
        this.thirdHolder = thirdHolder;
        this.density = density;
        this.textView = textView;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView parent, View selectedView, int position, long id) {
        // position 0 means no selection
        String selected = null;
        if (position != 0) {
            // Items are offset by one: position 3 reads items.get(2), and the last valid position
            // equals items.size().
            selected = (String) this.items.get(position - 1);
        }
        // This is stored before the two calls below because both of them receive the selection
        // holder.
        this.selection.element = selected;
        BlockEditorSetup.updateMarkerPosition(this.firstHolder, this.secondHolder, this.list, this.view, this.activity, this.thirdHolder, this.selection, this.density);
        // Both helpers run on every selection, including a switch back to the placeholder row,
        // when selection holds null.
        BlockEditorSetup.updateHint(this.textView, this.list, this.thirdHolder, this.firstHolder, this.selection);
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
