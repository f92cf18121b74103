/*
 * Performs one of several admin-screen actions on a single JSON record, picked by kind: it can
 * show a log entry's field changes in a dialog, run a PostFetcher request or open a post by id,
 * edit a user's role and membership, confirm a user deletion, resend an invitation, or open a form
 * by its type. The user dialog (kind 3) creates further AdminAction instances of kinds 4 and 5
 * over the same JSON for its Delete and Resend buttons. Kinds 0 to 3 return Unit, while kinds 4, 5
 * and the default return Boolean.TRUE. Every throwable leaves invoke unchanged through
 * sneakyThrow, including checked JSON exceptions.
 */
package app.tasks;

import android.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import actions.DialogActions;
import callbacks.AdminCallbacks;
import app.util.Strings;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import si.pelravia.mejniki.ui.AdminActivity;

public final class AdminAction implements Function0 {
    /**
     * Selects the branch in invoke: 0 to 5 each have their own case, and any other value falls
     * through to opening a form.
     */
    public final int kind;
    public final AdminActivity activity;
    /**
     * Record that every branch reads; getInt("id") in kinds 1 and 2 throws when the id is missing
     * or not a number.
     */
    public final JSONObject json;

    public AdminAction(AdminActivity activity, JSONObject json, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.json = json;
    }

    @Override
    public final Object invoke() {
        try {
            switch (kind) {
                case 0: {
                    // Lists the field changes of a log entry as "field: old → new"
                    JSONObject meta = json.optJSONObject("meta");
                    if (meta != null) {
                        // With no meta object or no changes array, no dialog is shown, but Unit is
                        // still returned.
                        JSONArray changes = meta.optJSONArray("spremembe");
                        if (changes != null) {
                            StringBuilder builder = new StringBuilder();
                            int length = changes.length();
                            for (int index = 0; index < length; index++) {
                                JSONObject change = changes.getJSONObject(index);
                                String field = AdminActivity.text(change, "label");
                                // Uses the raw field name when the display label is blank.
                                if (StringsKt.isBlank(field)) {
                                    field = AdminActivity.text(change, "polje");
                                }
                                String oldValue = AdminActivity.text(change, "staro");
                                if (StringsKt.isBlank(oldValue)) {
                                    // Blank values become an em dash, so an empty staro with novo
                                    // "5" gives a line such as "field: — → 5".
                                    oldValue = "\u2014";
                                }
                                String newValue = AdminActivity.text(change, "novo");
                                if (StringsKt.isBlank(newValue)) {
                                    newValue = "\u2014";
                                }
                                builder.append(field + ": " + oldValue + " \u2192 " + newValue + "\n");
                            }
                            String title = AdminActivity.text(json, "opis");
                            String body = builder.toString();
                            // Trimming drops the newline after the last change line. The dialog
                            // gets a single button.
                            activity.showDialog(title,
                                    AdminActivity.createText(activity, StringsKt.trim(body).toString(), 14.0F, 0, false, false, 28),
                                    (List) a3.l_2.H(new Triple(Strings.pick("Zapri", "Close"), Boolean.TRUE, new DialogActions(6))));
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 1: {
                    // Boxed to Integer because both PostFetcher and AdminCallbacks (mode 3)
                    // receive this same id.
                    Integer id = json.getInt("id");
                    activity.runRequest(new PostFetcher(id, null), new AdminCallbacks(activity, id, 3));
                    return Unit.INSTANCE;
                }
                case 2: {
                    activity.openPost(json.getInt("id"));
                    return Unit.INSTANCE;
                }
                case 3: {
                    // Each role is a Pair: the spinner shows the second element, and the first
                    // element is matched against the record's vloga.
                    List roles = activity.roles;
                    ArrayList labels = new ArrayList<>(l2.l_2.q0(roles));
                    Iterator iterator = roles.iterator();
                    while (iterator.hasNext()) {
                        labels.add((String) ((Pair) iterator.next()).getSecond());
                    }
                    // Position of the user's current role, or the first role if it is not listed
                    Iterator roleIterator = roles.iterator();
                    int roleIndex = 0;
                    while (true) {
                        if (!roleIterator.hasNext()) {
                            roleIndex = -1;
                            break;
                        }
                        if (Intrinsics.areEqual(((Pair) roleIterator.next()).getFirst(), AdminActivity.text(json, "vloga"))) {
                            break;
                        }
                        roleIndex++;
                    }
                    int selection = roleIndex < 0 ? 0 : roleIndex;
                    Spinner spinner = new Spinner(activity);
                    spinner.setAdapter(new ArrayAdapter(spinner.getContext(),
                            android.R.layout.simple_spinner_dropdown_item, labels));
                    spinner.setSelection(selection);
                    // ISO form yyyy-MM-dd, so comparing strings orders them the same way as the
                    // dates.
                    String today = LocalDate.now().toString();
                    CheckBox box = new CheckBox(activity);
                    box.setText(Strings.pick("\u010clanarina pla\u010dana (teko\u010de leto)",
                            "Membership paid (this year)"));
                    box.setTextColor(ContextCompat.getColor(activity, 2131034218));
                    // Membership counts as paid while its paid-until date is today or later
                    String paidUntil = StringsKt.take(AdminActivity.text(json, "claninina_do"), 10);
                    // Only the first 10 characters of claninina_do are compared, which drops any
                    // time part. A blank value leaves the box unchecked.
                    box.setChecked(!StringsKt.isBlank(paidUntil) && paidUntil.compareTo(today) >= 0);
                    String title = AdminActivity.text(json, "ime") + " " + AdminActivity.text(json, "priimek");
                    String email = AdminActivity.text(json, "email");
                    LinearLayout layout = activity.column(AdminActivity.createText(activity, email, 12.0F,
                            ContextCompat.getColor(activity, 2131034219), true, false, 16),
                            activity.caption(Strings.pick("Vloga", "Role")), spinner, box);
                    // Buttons are added in the order Delete, optional Resend, Cancel, Save. A
                    // capacity of 4 fits the case where all four are present.
                    ArrayList buttons = new ArrayList<>(4);
                    Boolean secondary = Boolean.FALSE;
                    buttons.add(new Triple(Strings.pick("Izbri\u0161i", "Delete"), secondary,
                            new AdminAction(activity, json, 4)));
                    // Invitation can only be resent to unverified users who never logged in
                    Triple[] extra;
                    // optBoolean defaults to true, so a record without verified counts as verified
                    // and gets no Resend button.
                    if (!json.optBoolean("verified", true)) {
                        String lastLogin = AdminActivity.text(json, "last_login");
                        if (StringsKt.isBlank(lastLogin)) {
                            extra = new Triple[]{new Triple(Strings.pick("Ponovno po\u0161lji povabilo", "Resend invitation"),
                                    secondary, new AdminAction(activity, json, 5))};
                        } else {
                            extra = new Triple[0];
                        }
                    } else {
                        extra = new Triple[0];
                    }
                    if (extra.length > 0) {
                        buttons.ensureCapacity(buttons.size() + extra.length);
                        Collections.addAll(buttons, extra);
                    }
                    buttons.add(new Triple(Strings.pick("Prekli\u010di", "Cancel"), secondary, new DialogActions(6)));
                    // ActionRunner2 receives the spinner and the checkbox themselves, so it can
                    // read the chosen role and paid state when Save is pressed.
                    buttons.add(new Triple(Strings.pick("Shrani", "Save"), Boolean.TRUE,
                            new ActionRunner2(activity, spinner, box, json, 0)));
                    activity.showDialog(title, layout, (List) CollectionsKt.listOf(buttons.toArray(new Triple[buttons.size()])));
                    return Unit.INSTANCE;
                }
                case 4: {
                    // Delete is confirmed first. Only the positive button runs ActionDialogClick
                    // (mode 0) on this record, and the negative button has no listener.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(Strings.pick("Izbri\u0161em uporabnika " + AdminActivity.text(json, "email") + "?",
                            "Delete user " + AdminActivity.text(json, "email") + "?"))
                            .setPositiveButton(Strings.pick("Izbri\u0161i", "Delete"), new ActionDialogClick(activity, json, 0))
                            .setNegativeButton(Strings.pick("Prekli\u010di", "Cancel"), null).show();
                    return Boolean.TRUE;
                }
                case 5: {
                    // Sends the invitation for this record and passes the result to
                    // AdminResultHandler in mode 5.
                    activity.runRequest(new SendInviteTask(json, null), new AdminResultHandler(activity, 5));
                    return Boolean.TRUE;
                }
                default: {
                    // Any other kind opens a form named by the record's tip, with the record
                    // passed along and the last two arguments null.
                    String type = AdminActivity.text(json, "tip");
                    activity.openForm(type, json, null, null);
                    return Boolean.TRUE;
                }
            }
        } catch (Throwable error) {
            // sneakyThrow never returns. The throw keyword only satisfies the compiler, and the
            // original throwable is what propagates.
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked JSON exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no ClassCastException occurs and the original
        // object is thrown.
        throw (T) thrown;
    }
}
