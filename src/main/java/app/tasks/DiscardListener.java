/*
 * Dialog button handler for MainActivity. For kind 0 it logs a "sled.stop" action, resets
 * SessionState, turns off user following on the map controller and redraws the tracking button.
 * For any other kind it checks whether the app may request package installs. If it may not, it
 * shows a toast and opens the system screen for this package. If it may, it shows a non-cancelable
 * progress dialog and passes it, with the activity, to an UpdateDownloader.
 */
package app.tasks;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.fort.RunState;
import app.fort.SessionState;
import app.util.Strings;

import si.pelravia.mejniki.ui.MainActivity;
import si.pelravia.mejniki.ui.SledService;

/** Gumba dialogov glavnega zaslona: 0 ustavi sledenje, ostalo namesti posodobitev. */
public final class DiscardListener implements DialogInterface.OnClickListener {

    public final int kind;

    public final MainActivity activity;

    /**
     * kind is stored as given, and both branches keep the same activity. In onClick, 0 stops
     * tracking and every other value takes the update path.
     */
    public DiscardListener(MainActivity activity, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.activity = activity;
                return;
            default:
                {
                    RunState state = SessionState.state;
                    this.activity = activity;
                    return;
                }
        }
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0:
                {
                    RunState state = SessionState.state;
                    String[] permissions = MainActivity.PERMISSIONS;
                    int notificationId = SledService.NOTIFICATION_ID;
                    MainActivity activity = this.activity;
                    Analytics.sendAction(activity, "sled.stop");
                    // The analytics call and the reset run before the map null check, so they take
                    // effect even when the null branch below ends in a throw.
                    SessionState.reset();
                    MapController map = activity.map;
                    if (map == null) {
                        z2.j_2.j("karta");
                        throw null;
                    }
                    // Following is switched off before updateTrackingButton, so the button is
                    // redrawn from the stopped state.
                    map.setFollowUser(false);
                    activity.updateTrackingButton();
                    return;
                }
            default:
                {
                    String[] permissions = MainActivity.PERMISSIONS;
                    MainActivity activity = this.activity;
                    // Brez dovoljenja za namestitev odpre nastavitve, sicer prenese posodobitev.
                    if (!activity.getPackageManager().canRequestPackageInstalls()) {
                        Toast.makeText(activity,
                                Strings.pick("Dovoli namestitev iz te aplikacije in ponovi.",
                                "Allow installs from this app, then retry."), 1).show();
                        // Nothing is downloaded on this path. After granting the permission, the
                        // user has to press the dialog button again.
                        activity.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                                Uri.parse("package:" + activity.getPackageName())));
                    } else {
                        ProgressDialog dialog = new ProgressDialog(activity);
                        dialog.setMessage(Strings.pick("Prena\u0161am posodobitev \u2026", "Downloading update \u2026"));
                        dialog.setProgressStyle(1);
                        // Progress runs on a 0 to 100 scale.
                        dialog.setMax(100);
                        // The back key cannot close the dialog while the download is running.
                        dialog.setCancelable(false);
                        dialog.show();
                        J2.A_2.m(androidx.lifecycle.S_2.e(activity), null, null,
                                new UpdateDownloader(activity, dialog, null), 3);
                    }
                    return;
                }
        }
    }
}
