/*
 * Two-argument callback that takes a position and a float value. It first redraws the sector text
 * from the dial, then runs an update through MainStartTaskKt.mainStartTask on the activity's
 * lifecycle scope. With flag set, the update is SetValueCoroutine for the fixed index. Otherwise
 * the position picks a sector id from the list for FireSectorAzimuthUpdater.
 */
package app.tasks;

import android.widget.TextView;

import java.util.ArrayList;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import si.pelravia.mejniki.ui.MainActivity;
import kotlin.jvm.functions.Function2;

public final class RangeSliderAction implements Function2 {
    public final int index;
    public final TextView view;
    public final ArrayList list;
    public final AzimuthDialView item;
    public final MainActivity activity;
    public final boolean flag;

    public RangeSliderAction(int i, TextView textView, ArrayList arrayList, AzimuthDialView azimuthDialView, MainActivity mainActivity, boolean z) {
        this.flag = z;
        this.list = arrayList;
        this.item = azimuthDialView;
        this.view = textView;
        this.index = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The arguments must be an Integer and a Float; other types throw ClassCastException, and
        // null throws on unboxing.
        int position2 = (Integer) obj;
        float value2 = (Float) obj2;
        AzimuthDialView view2 = this.item;
        AddAzimuthOverlay.updateSectorText(view2, this.view);
        MainActivity activity = this.activity;
        if (this.flag) {
            LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(activity);
            SetValueCoroutine task = new SetValueCoroutine(this.index, value2, null);
            J2.A_2.m(scope, null, null, (s, c) -> MainStartTaskKt.mainStartTask(activity, task, (kotlin.coroutines.Continuation) c), 3);
        } else {
            // When l2.j_2.B0 gives null for this position, no update is started.
            Integer sektorId = (Integer) l2.j_2.B0(this.list, position2);
            if (sektorId != null) {
                FireSectorAzimuthUpdater task = new FireSectorAzimuthUpdater(sektorId.intValue(), value2, null);
                J2.A_2.m(LifecycleOwnerKt.getLifecycleScope(activity), null, null, (s, c) -> MainStartTaskKt.mainStartTask(activity, task, (kotlin.coroutines.Continuation) c), 3);
            }
        }
        return Unit.INSTANCE;
    }
}
