/*
 * Applies a profile JSON object to the directory settings controls. It first forwards the profile
 * to an optional delegate callback, then sets three checkboxes and the button from boolean fields
 * and rebuilds the container. The instance holds only the references passed in at construction, so
 * it can be called repeatedly, and each call redraws the container from scratch.
 */
package app.tasks;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import org.json.JSONObject;

import app.util.Strings;
import kotlin.Unit;
import y2.l_2;
import kotlin.jvm.internal.Intrinsics;

public final class DirectoryInfoCallback implements l_2 {
    public final Button button;
    public final LinearLayout container;
    public final l_2 delegate;
    public final CheckBox emailBox;
    public final CheckBox membersVisibleBox;
    public final CheckBox phoneBox;
    public final ProfileScreen screen;

    public DirectoryInfoCallback(l_2 delegate, CheckBox checkBox, CheckBox checkBox2, CheckBox checkBox3, Button button, LinearLayout linearLayout, ProfileScreen profileScreen) {
        this.delegate = delegate;
        this.membersVisibleBox = checkBox;
        this.emailBox = checkBox2;
        this.phoneBox = checkBox3;
        this.button = button;
        this.container = linearLayout;
        this.screen = profileScreen;
    }

    @Override // y2.l_2
    public final Object c(Object p) {
        JSONObject profile = (JSONObject) p;
        Intrinsics.checkNotNullParameter(profile, "p");
        l_2 delegate = this.delegate;
        // The delegate may be null, in which case only this callback's own updates run; when
        // present, it sees the profile before any view changes.
        if (delegate != null) {
            delegate.c(profile);
        }
        // optBoolean returns false for a missing or non-boolean field, so an incomplete profile
        // leaves all three boxes unchecked.
        this.membersVisibleBox.setChecked(profile.optBoolean("imenik_vidno"));
        this.emailBox.setChecked(profile.optBoolean("imenik_email"));
        this.phoneBox.setChecked(profile.optBoolean("imenik_telefon"));
        // 0 and 8 are View.VISIBLE and View.GONE, so the button shows only when claninina_placana
        // is true.
        this.button.setVisibility(profile.optBoolean("claninina_placana") ? 0 : 8);
        ViewGroup group = this.container;
        // Clearing first keeps repeated calls from stacking messages; when claninina_placana is
        // true, the container ends up empty.
        group.removeAllViews();
        if (!profile.optBoolean("claninina_placana")) {
            group.addView(ProfileScreen.makeTextView(this.screen, Strings.pick("Imenik je na voljo članom s plačano članarino.", "The directory is available to members with paid membership."), 12.0f, this.screen.mutedColor, 0, 24));
        }
        return Unit.INSTANCE;
    }
}
