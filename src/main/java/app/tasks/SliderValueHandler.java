/*
 * Callback c that takes a Float slider value and hands it to AzimuthUpdater2Kt.updateAzimuth on
 * the activity's lifecycle scope through J2.A_2.m. The captured flag, index, sector list, dial and
 * text view are passed along with the value.
 */
package app.tasks;

import android.widget.TextView;

import java.util.ArrayList;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import si.pelravia.mejniki.ui.MainActivity;

public final class SliderValueHandler implements y2.l_2 {
    public final MainActivity activity;
    public final boolean flag;
    public final int index;
    public final ArrayList list;
    public final AzimuthDialView item;
    public final TextView view;

    public SliderValueHandler(int i, TextView textView, ArrayList arrayList, AzimuthDialView azimuthDialView, MainActivity mainActivity, boolean z) {
        this.activity = mainActivity;
        this.flag = z;
        this.index = i;
        this.list = arrayList;
        this.item = azimuthDialView;
        this.view = textView;
    }

    @Override
    public final Object c(Object obj) {
        // A non-Float argument throws ClassCastException; the value is unboxed before the job
        // starts, so the job works on this one value.
        float value = (Float) obj;
        J2.A_2.m(LifecycleOwnerKt.getLifecycleScope(this.activity), null, null, (scope, cont) -> AzimuthUpdater2Kt.updateAzimuth(this.activity, this.flag, this.index, value, this.list, this.item, this.view, (Continuation) cont), 3);
        return Unit.INSTANCE;
    }
}
