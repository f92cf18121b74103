/*
 * Runnable that writes download progress into the activity's status text as name: phase
 * current/total. For example, item naziv North, phase slike, 3 of 10 gives North: slike 3/10. Both
 * kinds format the same text from the same fields. The activity's binding must be set before
 * run(), otherwise it throws.
 */
package app.tasks;


import kotlin.jvm.internal.Intrinsics;
import app.fort.DownloadProgress;
import support.ActivityBinding;
import si.pelravia.mejniki.ui.PrenosOfflineActivity;

public final class ProgressTextUpdater implements Runnable {
    public final int kind;
    public final PrenosOfflineActivity activity;
    public final FortItem item;
    /**
     * Its fields are read inside run(), so the text shows the values held at that moment, not at
     * construction.
     */
    public final DownloadProgress p;

    public ProgressTextUpdater(PrenosOfflineActivity prenosOfflineActivity, FortItem fortItem, DownloadProgress downloadProgress, int i) {
        this.kind = i;
        this.activity = prenosOfflineActivity;
        this.item = fortItem;
        this.p = downloadProgress;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                ActivityBinding binding = this.activity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                binding.statusText.setText(this.item.naziv + ": " + this.p.faza + " " + this.p.trenutno + "/" + this.p.skupaj);
                return;
            default:
                ActivityBinding binding2 = this.activity.binding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                binding2.statusText.setText(this.item.naziv + ": " + this.p.faza + " " + this.p.trenutno + "/" + this.p.skupaj);
                return;
        }
    }
}
