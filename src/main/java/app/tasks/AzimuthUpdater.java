package app.tasks;

import android.widget.TextView;

/**
 * Stores a changed azimuth at the given index and refreshes the text view.
 */
public final class AzimuthUpdater implements y2.p_2 {
    public final TextView view;
	public final AzimuthDialView model;
	public final z2.p_2 f1;
	public final z2.p_2 f2;
	public final z2.p_2 f3;

	public AzimuthUpdater(TextView textView, AzimuthDialView azimuthDialView, z2.p_2 dialogRef, z2.p_2 dialogRef2, z2.p_2 dialogRef3) {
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
		if (intValue >= 0 && intValue < azimuthDialView.getAzimuti().size()) {
			azimuthDialView.getAzimuti().set(intValue, floatValue);
		}
		BlockEditorSetup.updateHint(view, azimuthDialView, f1, f2, f3);
		return k2.k_2.a;
	}
}
