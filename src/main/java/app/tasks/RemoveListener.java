package app.tasks;

import android.content.DialogInterface;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import si.pelravia.mejniki.ui.MainActivity;

/**
 * "Remove" button of the dialogs of RemoveConfirmAction: deletes the block (first constructor) or the fire sector
 * (second constructor) on the server, then reloads the block panel of the object.
 */
public final class RemoveListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final int id;
    public final LinearLayout layout;
    public final int position;
    public final double x;
    public final double y;
    public final boolean onlyUp;
    public final Function0 item;

    public RemoveListener(MainActivity activity, int blockId, LinearLayout layout, int position, double x, double y, boolean onlyUp, Function0 item) {
        this(0, activity, blockId, layout, position, x, y, onlyUp, item);
    }

    public RemoveListener(int sectorId, MainActivity activity, LinearLayout layout, int position, double x, double y, boolean onlyUp, Function0 item) {
        this(1, activity, sectorId, layout, position, x, y, onlyUp, item);
    }

    private RemoveListener(int kind, MainActivity activity, int id, LinearLayout layout, int position, double x, double y, boolean onlyUp, Function0 item) {
        this.kind = kind;
        this.activity = activity;
        this.id = id;
        this.layout = layout;
        this.position = position;
        this.x = x;
        this.y = y;
        this.onlyUp = onlyUp;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object job = this.kind == 0 ? new DeleteBlockCoroutine(this.id, null) : new DeleteSectorAction(this.id, null);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, cont) -> LayoutRefresherKt.refreshLayout(job, this.activity, this.layout, this.position, this.x, this.y, this.onlyUp, this.item, (Continuation) cont));
    }
}
