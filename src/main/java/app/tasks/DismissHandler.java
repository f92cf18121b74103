/*
 * Dialog dismiss listener whose kind picks the reaction. Kind 0 calls b() on the stored object
 * when there is one. Any other kind treats the object as MainActivity and, when that activity has
 * no dataSource, passes null to updateSectorFilters on its map controller.
 */
package app.tasks;

import android.content.DialogInterface;

import si.pelravia.mejniki.ui.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DismissHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                y2.a_2 task = (y2.a_2) this.target;
                if (task != null) {
                    task.b();
                }
                break;
            default:
                MainActivity activity = (MainActivity) this.target;
                if (activity.dataSource == null) {
                    MapController mapController = activity.map;
                    if (mapController != null) {
                        mapController.updateSectorFilters(null);
                        break;
                    } else {
                        // The map controller property was never set, so this throws with the
                        // property name karta; the throw null after it only ends the branch for
                        // the compiler.
                        Intrinsics.throwUninitializedPropertyAccessException("karta");
                        throw null;
                    }
                }
                break;
        }
    }
}
