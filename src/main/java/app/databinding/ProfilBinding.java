package app.databinding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

// View binding of layout/activity_profil (0x7f0c0022). ProfilActivity inflates the layout and looks the views up itself,
// in this order. The field names are ProfilActivity's; what each view does is in the layout's comments.
public final class ProfilBinding {
    /**
     * Unlike the other bindings there is no inflate() and no lookup here. Root and every view come
     * from the caller.
     */
    public final LinearLayout root;
    public final Button activityLogButton;
    public final Button languageMenuButton;
    public final Button languageButton;
    public final Button myTracksButton;
    public final Button refreshButton;
    public final Button logoutButton;
    public final Button deleteButton;
    public final Button exportButton;
    public final Button simpleModeButton;
    public final Button editButton;
    public final Button choiceButton;
    public final LinearLayout contentLayout;
    public final ProgressBar progressBar;
    /**
     * Five Switch parameters follow in a row in the constructor. Swapping two of them still
     * compiles but ties a view to the wrong field.
     */
    public final Switch locationSwitch;
    public final Switch notificationSwitch;
    public final Switch alwaysShowSwitch;
    public final Switch wifiOnlySwitch;
    public final Switch keepScreenOnSwitch;
    public final TextView superAdminView;
    public final TextView membershipView;
    public final TextView emailView;
    public final TextView nameView;
    public final TextView staticText;
    public final TextView addressView;
    public final TextView versionView;
    public final TextView permissionsView;
    public final TextView joinedView;
    public final TextView alwaysShowLabel;
    public final TextView staticText2;
    public final TextView phoneView;
    public final TextView keepScreenOnLabel;

    /**
     * Arguments are stored exactly as given, null included. There are 11 Buttons, 5 Switches and
     * 13 TextViews, so two swapped arguments of the same type are not caught by the compiler.
     */
    public ProfilBinding(LinearLayout root, Button activityLogButton, Button languageMenuButton, Button languageButton,
            Button myTracksButton, Button refreshButton, Button logoutButton, Button deleteButton,
            Button exportButton, Button simpleModeButton, Button editButton, Button choiceButton,
            LinearLayout contentLayout, ProgressBar progressBar, Switch locationSwitch,
            Switch notificationSwitch, Switch alwaysShowSwitch, Switch wifiOnlySwitch, Switch keepScreenOnSwitch,
            TextView superAdminView, TextView membershipView, TextView emailView, TextView nameView,
            TextView staticText, TextView addressView, TextView versionView, TextView permissionsView,
            TextView joinedView, TextView alwaysShowLabel, TextView staticText2, TextView phoneView,
            TextView keepScreenOnLabel) {
        this.root = root;
        this.activityLogButton = activityLogButton;
        this.languageMenuButton = languageMenuButton;
        this.languageButton = languageButton;
        this.myTracksButton = myTracksButton;
        this.refreshButton = refreshButton;
        this.logoutButton = logoutButton;
        this.deleteButton = deleteButton;
        this.exportButton = exportButton;
        this.simpleModeButton = simpleModeButton;
        this.editButton = editButton;
        this.choiceButton = choiceButton;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
        this.locationSwitch = locationSwitch;
        this.notificationSwitch = notificationSwitch;
        this.alwaysShowSwitch = alwaysShowSwitch;
        this.wifiOnlySwitch = wifiOnlySwitch;
        this.keepScreenOnSwitch = keepScreenOnSwitch;
        this.superAdminView = superAdminView;
        this.membershipView = membershipView;
        this.emailView = emailView;
        this.nameView = nameView;
        this.staticText = staticText;
        this.addressView = addressView;
        this.versionView = versionView;
        this.permissionsView = permissionsView;
        this.joinedView = joinedView;
        this.alwaysShowLabel = alwaysShowLabel;
        this.staticText2 = staticText2;
        this.phoneView = phoneView;
        this.keepScreenOnLabel = keepScreenOnLabel;
    }
}
