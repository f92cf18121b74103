/*
 * Receives a photo source string and opens the edit screen for it. invoke passes the captured
 * dialog, activity, vid, tip and label to MainActivity.openEditActivity with the mode "foto" and
 * the received string.
 */
package app.tasks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.app.AlertDialog;
import si.pelravia.mejniki.ui.MainActivity;

public final class PhotoUploadCallback implements Function1 {
    public final AlertDialog $dh;
    public final MainActivity $activity;
    public final int $vid;
    public final String $tip;
    public final String $label;

    public PhotoUploadCallback(AlertDialog handle, MainActivity activity, int vid, String tip, String label) {
        this.$dh = handle;
        this.$activity = activity;
        this.$vid = vid;
        this.$tip = tip;
        this.$label = label;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        String vir = (String) obj;
        String[] headings = MainActivity.compassDirections;
        // A null source fails this check and throws before anything opens.
        Intrinsics.checkNotNullParameter(vir, "vir");
        MainActivity.openEditActivity(this.$dh, this.$activity, this.$vid, this.$tip, this.$label, "foto", vir);
        return Unit.INSTANCE;
    }
}
