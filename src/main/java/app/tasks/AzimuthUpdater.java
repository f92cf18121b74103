/*
 * Callback that takes an index and a float, writes the value into the dial's azimuth list, and
 * then refreshes the hint text through BlockEditorSetup.updateHint, passing it the three shared
 * references.
 */
package app.tasks;

import kotlin.jvm.internal.Ref.ObjectRef;

import android.widget.TextView;

/**
 * Stores a changed azimuth at the given index and refreshes the text view.
 */
public final class AzimuthUpdater implements y2.p_2 {
    public final TextView view;
	public final AzimuthDialView model;
	public final ObjectRef f1;
	public final ObjectRef f2;
	public final ObjectRef f3;

	public AzimuthUpdater(TextView textView, AzimuthDialView azimuthDialView, ObjectRef dialogRef, ObjectRef dialogRef2, ObjectRef dialogRef3) {
		this.model = azimuthDialView;
        this.view = textView;
        f1 = dialogRef;
        f2 = dialogRef2;
        f3 = dialogRef3;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		int intValue = ((Integer) obj).intValue();
		float floatValue = ((Float) obj2).floatValue();
		AzimuthDialView  azimuthDialView = this.model;
		// An index outside the list is ignored without an error, but the hint below is still
		// refreshed.
		if (intValue >= 0 && intValue < azimuthDialView.getAzimuti().size()) {
			azimuthDialView.getAzimuti().set(intValue, floatValue);
		}
		BlockEditorSetup.updateHint(view, azimuthDialView, f1, f2, f3);
		return k2.k_2.a;
	}
}
