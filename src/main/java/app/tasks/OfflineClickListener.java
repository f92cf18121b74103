/*
 * Click listener for the offline download screen, with the kind chosen at construction. Kind 0
 * closes the activity. Kind 1 starts OfflineDownloadJob for the selected items. Other kinds open a
 * confirmation dialog whose Delete button is handled by DialogClickHandler with code 1, so nothing
 * is removed until that button is pressed.
 */
package app.tasks;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;
import support.ActivityBinding;
import app.util.Strings;
import si.pelravia.mejniki.ui.PrenosOfflineActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;

public final class OfflineClickListener implements View.OnClickListener {
    public final int kind;
    public final PrenosOfflineActivity activity;

    public OfflineClickListener(PrenosOfflineActivity prenosOfflineActivity, int i) {
        this.kind = i;
        this.activity = prenosOfflineActivity;
    }

    @Override
    public final void onClick(View view) {
        PrenosOfflineActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                int i2 = PrenosOfflineActivity.SUPPRESS_REC;
                activity.finish();
                return;
            case 1:
                // An empty selection stops here with a toast, so neither the button nor the job is
                // touched.
                if (activity.selectedItems.isEmpty()) {
                    Toast.makeText(activity, Strings.pick("Izberi vsaj eno postavko", "Select at least one item"), Toast.LENGTH_SHORT).show();
                    return;
                }
                ActivityBinding binding = activity.binding;
                if (binding == null) {
                    // The binding property was never set; this throws with the property name b.
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                ((Button) binding.secondButton).setEnabled(false);
                ActivityBinding binding2 = activity.binding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                binding2.statusText.setVisibility(View.VISIBLE);
                J2.A_2.m(LifecycleOwnerKt.getLifecycleScope(activity), null, null, (scope, cont) -> OfflineDownloadJobKt.OfflineDownloadJob(activity, (Continuation) cont), 3);
                return;
            default:
                int i4 = PrenosOfflineActivity.SUPPRESS_REC;
                // The negative button has no listener, so Cancel only closes the dialog.
                new AlertDialog.Builder(activity).setTitle(Strings.pick("Izbri\u0161i vso offline vsebino", "Delete all offline content")).setMessage(Strings.pick("Vsi preneseni sektorji, veje, fotografije in izvirne karte bodo izbrisani z naprave.", "All downloaded sectors, branches, photos and original maps will be deleted from the device.")).setPositiveButton(Strings.pick("Izbri\u0161i", "Delete"), new DialogClickHandler(activity, 1)).setNegativeButton(Strings.pick("Prekli\u010di", "Cancel"), null).show();
                return;
        }
    }
}
