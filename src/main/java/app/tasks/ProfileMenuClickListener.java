/*
 * Click listener shared by several controls of ProfilActivity, where the action code fixed at
 * construction decides what a click does. Codes 0, 1 to 3, 6 and 7 close the activity, start other
 * activities or reload the profile directly. Codes 4, 5 and 8 launch LogoutTask, AutoLoginTask or
 * versionCheckTask through CoroutineBuilders.launch with S_2.e of the activity as the first
 * argument. Any other code opens a chooser dialog built from FontSize.ALL.
 */
package app.tasks;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.S_2;

import java.util.ArrayList;
import java.util.List;

import si.pelravia.mejniki.ui.AdminActivity;
import si.pelravia.mejniki.ui.DnevnikActivity;
import si.pelravia.mejniki.ui.PrenosOfflineActivity;
import si.pelravia.mejniki.ui.ProfilActivity;
import si.pelravia.mejniki.ui.SlediActivity;

import app.fort.FontSize;
import app.tasks.Analytics;
import android.content.SharedPreferences;
import app.strings.StringUtils;
import app.databinding.ProfilBinding;
import coroutines.CoroutineBuilders;
import dialog.AlertDialogBuilder;
import dialog.AlertParams;
import app.util.Strings;
import app.checks.Intrinsics;
import kotlin.coroutines.Continuation;

public final class ProfileMenuClickListener implements View.OnClickListener {

    public final ProfilActivity activity;

    public final int action;

    public ProfileMenuClickListener(ProfilActivity profilActivity, int i) {
        this.action = i;
        this.activity = profilActivity;
    }

    @Override
    public final void onClick(View view) {
        ProfilActivity profilActivity = this.activity;
        // 0 closes the activity, 1 opens DnevnikActivity, 2 opens SlediActivity, 3 opens
        // AdminActivity, 7 opens PrenosOfflineActivity, and 6 calls loadProfile.
        switch (this.action) {
            case 0:
                profilActivity.finish();
                return;
            case 1:
                profilActivity.startActivity(new Intent(profilActivity, DnevnikActivity.class));
                return;
            case 2:
                profilActivity.startActivity(new Intent(profilActivity, SlediActivity.class));
                return;
            case 3:
                profilActivity.startActivity(new Intent(profilActivity, AdminActivity.class));
                return;
            case 4:
                CoroutineBuilders.launch(S_2.e(profilActivity), null, null, new LogoutTask(profilActivity, null), 3);
                return;
            case 5:
                profilActivity.getClass();
                SharedPreferences preferences = Analytics.prefs;
                // Analytics.prefs has to be set before this click. A null value ends the click
                // with an exception and nothing is launched.
                if (preferences == null) {
                    Intrinsics.throwUninitialized("prefs");
                    throw null;
                }
                // The saved credentials are read from the keys cred_email and cred_geslo, with
                // null when a key is absent.
                String email = preferences.getString("cred_email", (String) null);
                SharedPreferences preferences2 = Analytics.prefs;
                if (preferences2 == null) {
                    Intrinsics.throwUninitialized("prefs");
                    throw null;
                }
                String password = preferences2.getString("cred_geslo", (String) null);
                // A null value, or one StringUtils.isBlank rejects, for either credential hands
                // off to requestAccountAction. AutoLoginTask starts only when both are present.
                if (email == null || StringUtils.isBlank(email) || password == null || StringUtils.isBlank(password)) {
                    profilActivity.requestAccountAction();
                    return;
                }
                ProfilBinding profilBinding = profilActivity.b;
                if (profilBinding == null) {
                    Intrinsics.throwUninitialized("b");
                    throw null;
                }
                // The progress bar is shown and the export and delete buttons are disabled before
                // the task starts. They are not re-enabled in this listener.
                profilBinding.progressBar.setVisibility(View.VISIBLE);
                ProfilBinding profilBinding2 = profilActivity.b;
                if (profilBinding2 == null) {
                    Intrinsics.throwUninitialized("b");
                    throw null;
                }
                profilBinding2.exportButton.setEnabled(false);
                ProfilBinding profilBinding3 = profilActivity.b;
                if (profilBinding3 == null) {
                    Intrinsics.throwUninitialized("b");
                    throw null;
                }
                profilBinding3.deleteButton.setEnabled(false);
                // The credentials read above are passed to AutoLoginTask as they are.
                CoroutineBuilders.launch(S_2.e(profilActivity), null, null, new AutoLoginTask(profilActivity, email, password, null), 3);
                return;
            case 6:
                profilActivity.loadProfile();
                return;
            case 7:
                profilActivity.startActivity(new Intent(profilActivity, PrenosOfflineActivity.class));
                return;
            case 8:
                ProfilBinding profilBinding4 = profilActivity.b;
                // The binding b must already be set, otherwise the click ends with an exception.
                // The edit button is disabled before the check starts.
                if (profilBinding4 != null) {
                    profilBinding4.editButton.setEnabled(false);
                    // The lambda ignores its scope argument and runs versionCheckTask with the
                    // activity and the coroutine's continuation.
                    CoroutineBuilders.launch(S_2.e(profilActivity), null, null, (scope, cont) -> VersionCheckTaskKt.versionCheckTask(profilActivity, (Continuation) cont), 3);
                    return;
                }
                Intrinsics.throwUninitialized("b");
                throw null;
            default:
                // FontSize.ALL is copied into an array so that a dialog item's position matches
                // the same position in sizes when ActionDialogClick receives the choice.
                FontSize[] sizes = (FontSize[]) FontSize.ALL.toArray(new FontSize[0]);
                List labels = new ArrayList(sizes.length);
                for (FontSize size : sizes) {
                    // Strings.pick selects one of each size's two labels. Labels are added in
                    // array order, so item i describes sizes[i].
                    labels.add(Strings.pick(size.labelSl, size.labelEn));
                }
                CharSequence[] charSequenceArr = (CharSequence[]) labels.toArray(new String[0]);
                AlertDialogBuilder builder = new AlertDialogBuilder(profilActivity);
                String pick = Strings.pick("Velikost pisave", "Font size");
                AlertParams params = (AlertParams) builder.params;
                params.title = pick;
                // ActionDialogClick receives the activity, the same sizes array and the code 9.
                ActionDialogClick actionDialogClick = new ActionDialogClick(profilActivity, sizes, 9);
                params.items = charSequenceArr;
                params.onClickListener = actionDialogClick;
                builder.show();
                return;
        }
    }
}
