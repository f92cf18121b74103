/*
 * Dialog button handler for ProfilActivity, with two actions picked by kind. Kind 0 starts an
 * update download when this app may request package installs, showing a non-cancelable horizontal
 * progress dialog that UpdateDownloader receives. Without that permission it explains why and
 * opens the system screen where installs from this app can be allowed. Any other kind calls
 * requestAccountAction on the activity.
 */
package app.tasks;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import si.pelravia.mejniki.ui.ProfilActivity;
import app.util.Strings;

public final class ProfileUpdateDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final ProfilActivity activity;

    public ProfileUpdateDialogListener(ProfilActivity profilActivity, int i) {
        this.kind = i;
        this.activity = profilActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        ProfilActivity profilActivity = this.activity;
        switch (this.kind) {
            case 0:
                int mode = ProfilActivity.DEFAULT_MODE;
                // Without install permission nothing is downloaded, and the user has to allow it
                // and press the button again.
                if (profilActivity.getPackageManager().canRequestPackageInstalls()) {
                    ProgressDialog progressDialog = new ProgressDialog(profilActivity);
                    progressDialog.setMessage(Strings.pick("Prenašam posodobitev …", "Downloading update …"));
                    // Style 1 is the horizontal bar, with the 0-100 range set next.
                    // setCancelable(false) keeps the dialog up until code dismisses it.
                    progressDialog.setProgressStyle(1);
                    progressDialog.setMax(100);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    J2.A_2.m(androidx.lifecycle.S_2.e(profilActivity), null, null, new UpdateDownloader(profilActivity, progressDialog, null), 3);
                } else {
                    Toast.makeText(profilActivity, Strings.pick("Dovoli namestitev iz te aplikacije in ponovi.", "Allow installs from this app, then retry."), Toast.LENGTH_LONG).show();
                    // The package: Uri opens the setting for this app rather than the general
                    // list.
                    profilActivity.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + profilActivity.getPackageName())));
                }
                break;
            default:
                int defaultMode = ProfilActivity.DEFAULT_MODE;
                profilActivity.requestAccountAction();
                break;
        }
    }
}
