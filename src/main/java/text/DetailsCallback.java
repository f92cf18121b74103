package text;

import android.content.DialogInterface;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwnerKt;

import app.util.RefreshTilesKt;
import coroutines.CoroutineBuilders;
import si.pelravia.mejniki.ui.MainActivity;

// When the details dialog closes, the node's visits and comments are loaded again into the list it was opened from.
public final class DetailsCallback implements DialogInterface.OnDismissListener {
    public final MainActivity activity;
    public final LinearLayout container;
    public final int nodeId;
    public final int kind;

    public DetailsCallback(MainActivity activity, LinearLayout container, int nodeId, int kind) {
        this.activity = activity;
        this.container = container;
        this.nodeId = nodeId;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The reload runs in the activity's lifecycle scope and is cancelled if the activity is
        // destroyed first. It fires on every dismissal, whichever button closed the dialog.
        CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(activity), null, null,
                (scope, cont) -> RefreshTilesKt.refreshTiles(activity, container, nodeId, (kotlin.coroutines.Continuation) cont), 3);
    }
}
