/*
 * Forwards every checked-state change of a compound button to ProfileScreen.onShippingChanged. It
 * passes the seven widgets, the screen and the node list captured at construction. Neither the
 * button that changed nor the new checked value is passed on, so the handler sees only these
 * stored objects.
 */
package app.tasks;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FormToggleListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    public final Spinner $endValue;
    public final CheckBox $enabledCheck;
    public final EditText $label;
    public final List $nodes;
    public final EditText $noteInput;
    public final ProfileScreen $saver;
    public final Spinner $startDate;
    public final EditText $startValue;
    public final EditText $uppMin;
    public final EditText $uppMan;

    /**
     * Parameter order differs from field declaration order. Callers must pass the arguments in
     * this exact order, because each one is stored under a fixed field and forwarded in that same
     * position.
     */
    public FormToggleListener(Spinner spinner, EditText editText, EditText editText2, EditText editText3, EditText editText4, ProfileScreen profileScreen, List list, android.widget.Spinner spinner2, android.widget.CheckBox checkBox, android.widget.EditText editText5) {
        this.$startDate = spinner;
        this.$label = editText;
        this.$startValue = editText2;
        this.$uppMin = editText3;
        this.$uppMan = editText4;
        this.$saver = profileScreen;
        this.$nodes = list;
        this.$endValue = spinner2;
        this.$enabledCheck = checkBox;
        this.$noteInput = editText5;
    }
    @Override
    public final void onCheckedChanged(android.widget.CompoundButton compoundButton, boolean z) {
        // This throws if the button is null, even though the button is not otherwise used.
        Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
        // The boolean z is dropped. The same ten values go to the handler on every toggle, whether
        // the button is being checked or unchecked.
        ProfileScreen.onShippingChanged(this.$startDate, this.$label, this.$startValue, this.$uppMin, this.$uppMan, this.$saver, this.$nodes, this.$endValue, this.$enabledCheck, this.$noteInput);
    }
}
