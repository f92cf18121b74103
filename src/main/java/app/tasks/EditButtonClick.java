/*
 * Routes many buttons of the edit screen through one click listener, picking the action from the
 * mode fixed at construction (0–12, with every other value handled by the default branch). Most
 * actions call straight into EditActivity. Actions that need camera or location permission check
 * it first. When it is missing, they launch the activity's permission launcher, and some first set
 * a flag (videoPermissionPending, saveRequested) so the permission result knows which action to
 * resume. Longer work, such as fetching the location or opening the sheet, runs as a coroutine in
 * the activity's lifecycle scope.
 */
package app.tasks;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;

import org.json.JSONObject;

import si.pelravia.mejniki.ui.EditActivity;
import si.pelravia.mejniki.ui.Model3dActivity;
import dialog.AlertDialogBuilder;
import dialog.AlertParams;
import app.util.Strings;
import util.Comparisons;
import androidx.core.content.ContextCompat;
import binding.EditActivityBinding;
import coroutines.CoroutineBuilders;
import app.strings.StringUtils;

public final class EditButtonClick implements View.OnClickListener {
    public final int mode;
    public final EditActivity activity;

    public EditButtonClick(EditActivity editActivity, int i) {
        this.mode = i;
        this.activity = editActivity;
    }

    @Override
    public final void onClick(View view) {
        EditActivity editActivity = this.activity;
        switch (this.mode) {
            case 0:
                int i = EditActivity.MARKER;
                // Modes 0 and 1 both save; they differ only in the boolean passed to saveEdits.
                editActivity.saveEdits(true);
                return;
            case 1:
                int i2 = EditActivity.MARKER;
                editActivity.saveEdits(false);
                return;
            case 2:
                int i3 = EditActivity.MARKER;
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(editActivity);
                String title = Strings.pick("Zbriši lokalne spremembe", "Delete local changes");
                AlertParams alertParams = (AlertParams) alertDialogBuilder.params;
                alertParams.title = title;
                // The message is built from two separately picked halves joined with concat, so
                // each language's text is split at the same point.
                alertParams.message = Strings.pick("Izbrisane bodo neposlane spremembe tega zapisa v čakalni vrsti (status, izbira naslovne, ", "Unsent changes of this entry in the queue will be deleted (status, cover selection, ").concat(Strings.pick("javljena lokacija). Fotografije ostanejo na telefonu. Tega ni mogoče razveljaviti.", "reported location). Photos stay on the phone. This cannot be undone."));
                // Only the positive button acts, through EditDialogClick mode 0; the negative
                // button has no listener.
                alertDialogBuilder.setPositiveButton(Strings.pick("Zbriši", "Delete"), new EditDialogClick(editActivity, 0));
                alertDialogBuilder.setNegativeButton(Strings.pick("Prekliči", "Cancel"), null);
                alertDialogBuilder.show();
                return;
            case 3:
                int i4 = EditActivity.MARKER;
                // either fine or coarse location is enough to go on
                if (ContextCompat.checkSelfPermission(editActivity, "android.permission.ACCESS_FINE_LOCATION") != 0 && ContextCompat.checkSelfPermission(editActivity, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                    String[] strArr = new String[2];
                    strArr[0] = "android.permission.ACCESS_FINE_LOCATION";
                    strArr[1] = "android.permission.ACCESS_COARSE_LOCATION";
                    // Both location permissions are requested together; the outcome arrives
                    // through the launcher's callback, not here.
                    editActivity.settingsLauncher.launch(strArr);
                    return;
                }
                editActivity.startCaptureFlow();
                return;
            case 4:
                int i5 = EditActivity.MARKER;
                // Unlike mode 3, only fine location counts here; coarse location alone leads to
                // the toast.
                if (ContextCompat.checkSelfPermission(editActivity, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                    EditActivityBinding binding = editActivity.viewBinding;
                    // The progress bar is shown and the location button disabled before the
                    // coroutine starts, so a second tap cannot start another fetch while this one
                    // runs.
                    binding.progressBar.setVisibility(View.VISIBLE);
                    EditActivityBinding binding2 = editActivity.viewBinding;
                    binding2.locationButton.setEnabled(false);
                    CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(editActivity), null, null, (scope, cont) -> new SetLocationCoroutine(editActivity).run((kotlin.coroutines.Continuation) cont), 3);
                    return;
                } else {
                    Toast.makeText(editActivity, Strings.pick("Najprej odobri dovoljenje za GPS (gumb »📍 Shrani trenutno točko …«).", "First grant GPS permission (button “📍 Save current point …”)."), Toast.LENGTH_LONG).show();
                    return;
                }
            case 5:
                int i6 = EditActivity.MARKER;
                // Resets the consecutive-shot counter so that a new photo burst starts from zero.
                editActivity.cameraPermissionState = 0;
                if (ContextCompat.checkSelfPermission(editActivity, "android.permission.CAMERA") == 0) {
                    editActivity.launchCustomCamera();
                    return;
                } else {
                    editActivity.permissionLauncher.launch("android.permission.CAMERA");
                    return;
                }
            case 6:
                int i7 = EditActivity.MARKER;
                if (ContextCompat.checkSelfPermission(editActivity, "android.permission.CAMERA") == 0) {
                    editActivity.recordVideo();
                    return;
                }
                // Marks video as the pending action, so that a granted camera permission starts
                // recording instead of opening the photo camera.
                editActivity.videoPermissionPending = true;
                editActivity.permissionLauncher.launch("android.permission.CAMERA");
                return;
            case 7:
                int i8 = editActivity.editId;
                // Only a positive editId opens the details; otherwise the tap does nothing.
                if (i8 > 0) {
                    Comparisons.openDetails(editActivity, i8, null);
                    return;
                }
                return;
            case 8:
                editActivity.pickImageLauncher.launch("image/*");
                return;
            case 9:
                int i9 = EditActivity.MARKER;
                if (ContextCompat.checkSelfPermission(editActivity, "android.permission.CAMERA") == 0) {
                    editActivity.takePhoto();
                    return;
                } else {
                    // Marks the single photo as pending, so that a granted camera permission calls
                    // takePhoto.
                    editActivity.saveRequested = true;
                    editActivity.permissionLauncher.launch("android.permission.CAMERA");
                    return;
                }
            case 10:
                editActivity.pickDocumentLauncher.launch("image/*");
                return;
            case 11:
                int i10 = EditActivity.MARKER;
                editActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 12:
                int i11 = EditActivity.MARKER;
                String breadcrumbTitle = editActivity.getBreadcrumbTitle();
                // A blank breadcrumb title is turned into null.
                if (StringUtils.isBlank(breadcrumbTitle)) {
                    breadcrumbTitle = null;
                }
                // fall back to the entity name when the parent has no usable title
                JSONObject jSONObject = editActivity.parentJson;
                // org.json's optString returns an empty string for a missing key. A parent without
                // "naziv" therefore yields "", which is blank, and the name falls back to
                // entityName; with no parentJson at all it falls back directly.
                String naziv = jSONObject != null ? jSONObject.optString("naziv") : null;
                if (naziv != null) {
                    if (StringUtils.isBlank(naziv)) {
                        naziv = null;
                    }
                    if (naziv == null) {
                        naziv = editActivity.entityName;
                    }
                } else {
                    naziv = editActivity.entityName;
                }
                CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(editActivity), null, null, new OpenOriginalSheetTask(editActivity, breadcrumbTitle, naziv, null), 3);
                return;
            default:
                // The id extra carries editId. The "fort" extra is copied from the incoming intent
                // and defaults to "mejniki" when absent.
                Intent putExtra = new Intent(editActivity, Model3dActivity.class).putExtra("id", editActivity.editId);
                String stringExtra = editActivity.getIntent().getStringExtra("fort");
                editActivity.startActivity(putExtra.putExtra("fort", stringExtra != null ? stringExtra : "mejniki"));
                return;
        }
    }
}
