/*
 * Runs one of the admin screen's actions when the task is called, picked by the integer given to
 * the constructor. Codes 0 to 3 open the editor, open one of two documents, or show a new-user
 * dialog, and any other code closes the activity. The new-user branch builds input fields, a role
 * spinner and an active-member checkbox. It then hands those same widgets to MemberSaveAction, so
 * the create button can read what was entered. Every branch returns Unit.INSTANCE.
 */
package app.tasks;

import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;

import actions.DialogActions;
import collections.CollectionsUtils;
import collections.Lists;
import androidx.core.content.ContextCompat;
import functions.Task;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;
import app.util.Strings;
import si.pelravia.mejniki.ui.AdminActivity;

public final class AdminActionHandler implements Task {
    /**
     * Chooses the branch in call and is fixed at construction, so one instance always performs the
     * same action.
     */
    public final int action;
    public final AdminActivity activity;

    public AdminActionHandler(AdminActivity adminActivity, int i) {
        this.action = i;
        this.activity = adminActivity;
    }

    @Override
    public final Object call() {
        AdminActivity adminActivity = this.activity;
        switch (this.action) {
            case 0:
                AdminActivity.showEditor(adminActivity, null, null);
                return Unit.INSTANCE;
            case 1:
                // Both document cases pass only a document kind and leave the other three
                // arguments null: code 1 passes "ponudba" and code 2 passes "racun".
                adminActivity.openDocument("ponudba", null, null, null);
                return Unit.INSTANCE;
            case 2:
                adminActivity.openDocument("racun", null, null, null);
                return Unit.INSTANCE;
            case 3: {
                EditText emailInput = AdminActivity.createInput(adminActivity, "E-po\u0161ta", null, false, false, 14);
                emailInput.setInputType(33);
                EditText firstNameInput = AdminActivity.createInput(adminActivity, Strings.localized("Ime", "First name"), null, false, false, 14);
                EditText lastNameInput = AdminActivity.createInput(adminActivity, Strings.localized("Priimek", "Last name"), null, false, false,
                        14);
                // Roles are read as pairs and only the second element of each is shown. Spinner
                // position n therefore matches the n-th pair in the order roles iterates.
                Iterable roles = adminActivity.roles;
                ArrayList roleNames = new ArrayList<>(CollectionsUtils.sizeOrDefault(roles));
                for (Pair role : (Iterable<Pair>) roles) {
                    roleNames.add((String) role.getSecond());
                }
                Spinner spinner = new Spinner(adminActivity);
                spinner.setAdapter(new ArrayAdapter(spinner.getContext(),
                        android.R.layout.simple_spinner_dropdown_item, roleNames));
                // Preselects the first role, so when roles is non-empty the spinner starts with a
                // selection.
                spinner.setSelection(0);
                CheckBox activeBox = new CheckBox(adminActivity);
                activeBox.setText(Strings.localized("Aktiven \u010dlan", "Active member"));
                activeBox.setTextColor(ContextCompat.getColor(adminActivity, 2131034218));
                // Each button is a Triple of label, flag and action. The create button's
                // MemberSaveAction gets the same widget instances that are placed in the form, so
                // the form and the save step must go on sharing those objects.
                adminActivity.showDialog(Strings.localized("Nov uporabnik", "New user"),
                        adminActivity.createForm(adminActivity.createLabel("E-po\u0161ta"), emailInput,
                        adminActivity.createLabel(Strings.localized("Ime", "First name")), firstNameInput,
                        adminActivity.createLabel(Strings.localized("Priimek", "Last name")), lastNameInput,
                        adminActivity.createLabel(Strings.localized("Vloga", "Role")), spinner, activeBox),
                        (java.util.List) Lists.listOf(new Triple[]{new Triple(Strings.localized("Prekli\u010di", "Cancel"), Boolean.FALSE,
                        new DialogActions(6)),
                        new Triple(Strings.localized("Ustvari uporabnika", "Create user"), Boolean.TRUE,
                        new MemberSaveAction(emailInput, firstNameInput, lastNameInput, adminActivity, spinner, activeBox))}));
                return Unit.INSTANCE;
            }
            default:
                // Reached for every code other than 0 to 3.
                adminActivity.finish();
                return Unit.INSTANCE;
        }
    }
}
