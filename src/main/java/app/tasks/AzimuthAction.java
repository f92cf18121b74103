/*
 * Handles a tap on the azimuth dial. It either warns that no azimuth has been set yet or derives a
 * perpendicular bearing from the first azimuth and hands it to a coroutine for loading. The dial,
 * activity, point list, index and label are captured at construction and passed on to that
 * coroutine.
 */
package app.tasks;

import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;

import java.util.ArrayList;

import si.pelravia.mejniki.ui.MainActivity;
import app.util.Strings;
import coroutines.CoroutineBuilders;
import kotlin.Unit;
import functions.Task;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;

public final class AzimuthAction implements Task {
    public final AzimuthDialView compassView;
    public final MainActivity activity;
    public final ArrayList points;
    public final int index;
    public final TextView label;

    public AzimuthAction(AzimuthDialView compassView, MainActivity mainActivity, ArrayList arrayList, int i, TextView textView) {
        this.compassView = compassView;
        this.activity = mainActivity;
        this.points = arrayList;
        this.index = i;
        this.label = textView;
    }

    @Override
    public final Object call() {
        AzimuthDialView compassView = this.compassView;
        boolean isEmpty = compassView.getAzimuti().isEmpty();
        MainActivity mainActivity = this.activity;
        if (isEmpty) {
            Toast.makeText(mainActivity, Strings.pick("Najprej se dotakni krožnice", "Touch the circle first"), Toast.LENGTH_SHORT).show();
        } else {
            ArrayList arrayList = this.points;
            // With three or more points the tap does nothing: no toast and no coroutine.
            if (arrayList.size() < 3) {
                // turn the first azimuth by a right angle, direction depending on the point count
                float floatValue = (((Number) compassView.getAzimuti().get(0)).floatValue() + (arrayList.size() == 1 ? 90.0f : -90.0f) + 360.0f) % 360.0f;
                // Runs in the activity's lifecycle scope, so the coroutine is tied to that
                // activity's lifecycle.
                CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), null, null, (scope, cont) -> AzimuthLoadCoroutineKt.azimuthLoadCoroutine((CoroutineScope) scope, this.index, floatValue, arrayList, compassView, mainActivity, this.label, (Continuation) cont), 3);
            }
        }
        return Unit.INSTANCE;
    }
}
