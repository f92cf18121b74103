/*
 * Bundles five UI callbacks into one Task whose execute() branches on kind and reads its three
 * untyped slots as that branch needs. Kind 0 builds an admin dialog for emailing a document. Kind
 * 1 picks or clears a cover in EditActivity, and kind 2 hides content views to show a message.
 * Kind 3 checks and sends a profile message, and any other kind validates a new password before
 * launching its change. Each caller must fill first, second and third with the types its kind
 * expects, since every branch casts them directly and a wrong type fails with ClassCastException.
 */
package app.tasks;

import android.text.Editable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import androidx.lifecycle.LifecycleOwnerKt;
import actions.DialogActions;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import collections.Lists;
import app.common.Comparisons;
import app.util.Strings;
import androidx.core.content.ContextCompat;
import coroutines.CoroutineBuilders;
import si.pelravia.mejniki.databinding.MainActivityBinding;
import app.functions.Task;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import app.strings.StringUtils;
import util.Format;
import si.pelravia.mejniki.ui.AdminActivity;
import si.pelravia.mejniki.ui.EditActivity;
import si.pelravia.mejniki.ui.MainActivity;

public final class ActionHandler implements Task {
    /**
     * Selects the branch in execute(); every value other than 0 to 3 runs the password branch.
     */
    public final int kind;
    /**
     * Meaning depends on kind: for 0 the AdminActivity, for 1 the chosen cover path, for 2 the
     * list of views to hide, for 3 the message field, otherwise the ProfileScreen.
     */
    public final Object first;
    /**
     * For 0 the document JSON, which must be non-null; for 1 the value that, when chosen, clears
     * the cover; for 2 the activity binding; for 3 the editor-rights checkbox; otherwise the
     * new-password field.
     */
    public final Object second;
    /**
     * For 0 the JSON whose email field prefills the dialog, for 1 the EditActivity, for 2 the
     * message text, for 3 the ProfileScreen, otherwise an EditText handed on to
     * PasswordChangeTask.
     */
    public final Object third;

    /**
     * The kind comes last in the argument list, after the three slot values in order.
     */
    public ActionHandler(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override // app.functions.Task
    public final Object execute() {
        switch (this.kind) {
            case 0:
                AdminActivity adminActivity = (AdminActivity) this.first;
                Intrinsics.checkNotNull(this.second);
                JSONObject document = (JSONObject) this.second;
                JSONObject jSONObject = (JSONObject) this.third;
                adminActivity.getClass();
                // The email field starts with the email value of the third JSON, so a stored
                // address needs no typing.
                EditText emailInput = AdminActivity.createInput(adminActivity, "E-pošta", AdminActivity.jsonText(jSONObject, "email"), false, false, 12);
                emailInput.setInputType(33);
                // The message body is prefilled with a greeting that embeds the document's
                // stevilka value, so the default text already names the document.
                EditText messageInput = AdminActivity.createInput(adminActivity, Strings.pick("Sporočilo", "Message"), Format.concatThree("Pozdravljeni,\n\nv prilogi vam pošiljamo dokument ",
                        AdminActivity.jsonText(document, "stevilka"), ".\n\nZa vsa vprašanja smo dosegljivi na info@site.example ali copies@site.example."), true, false, 8);
                messageInput.setMinLines(6);
                String title = Format.concat(Strings.pick("Pošlji dokument ", "Send document "), AdminActivity.jsonText(document, "stevilka"));
                TextView emailLabel = adminActivity.createLabel("E-pošta");
                TextView messageLabel = adminActivity.createLabel(Strings.pick("Sporočilo", "Message"));
                TextView copyNote = AdminActivity.createText(adminActivity,
                        Strings.pick("Skrita kopija gre samo na copies@site.example.", "A hidden copy is always sent to copies@site.example."),
                        11.0f, ContextCompat.getColor(adminActivity, 2131034219), false, false, 24);
                copyNote.setPadding(0, adminActivity.dp(8), 0, 0);
                // The dialog gets two buttons as (label, flag, action) triples: Cancel with false
                // and DialogActions(6), and Send with true and an ActionRunner2. That runner
                // receives both input fields and the document, so the entered values are read
                // there when Send is tapped, not here.
                adminActivity.showDialog(title,
                        adminActivity.column(emailLabel, emailInput, messageLabel, messageInput, copyNote), (List) Lists.listOf(new Triple(Strings.pick("Prekliči", "Cancel"), Boolean.FALSE,
                                new DialogActions(6)), new Triple(Strings.pick("Pošlji", "Send"), Boolean.TRUE, new ActionRunner2(emailInput, adminActivity,
                                        document, messageInput))));
                return Boolean.FALSE;
            case 1:
                String str = (String) this.first;
                int i = EditActivity.defaultCode;
                String str2 = (String) this.second;
                EditActivity editActivity = (EditActivity) this.third;
                // If the chosen path equals second, the cover is cleared: both cover sources are
                // nulled and coverCleared is set to true.
                if (Intrinsics.areEqual(str, str2)) {
                    editActivity.galleryCoverPath = null;
                    editActivity.coverFile = null;
                    editActivity.coverCleared = true;
                } else {
                    // Otherwise the chosen path becomes the gallery cover, except that a path
                    // equal to breadcrumbText leaves galleryCoverPath null, still with
                    // coverCleared false. coverFile is reset in both branches, so a picked file
                    // never stays alongside a gallery choice.
                    editActivity.galleryCoverPath = Intrinsics.areEqual(str, editActivity.breadcrumbText) ? null : str;
                    editActivity.coverFile = null;
                    editActivity.coverCleared = false;
                }
                // The refresh runs only after all three fields are updated, so gallery and cover
                // are drawn from the new state.
                editActivity.refreshGalleryAndCover();
                return Unit.INSTANCE;
            case 2:
                String[] directions = MainActivity.compassDirections;
                MainActivityBinding binding = (MainActivityBinding) this.second;
                // contentView and progressView are appended to the caller's views, so a list [a,
                // b] hides four views: a, b, content and progress.
                List hiddenViews = Lists.listOf(binding.contentView, binding.progressView);
                for (View view : (List<View>) CollectionsKt.plus((List) this.first, hiddenViews)) {
                    // Visibility is written only when it differs, which avoids redundant
                    // setVisibility calls.
                    if (view.getVisibility() != View.GONE) {
                        view.setVisibility(View.GONE);
                    }
                }
                String str3 = (String) this.third;
                // A blank message leaves messageView's text and visibility as they were, so the
                // views are hidden with nothing new shown.
                if (!StringUtils.isBlank(str3)) {
                    TextView textView = binding.messageView;
                    textView.setText(str3);
                    if (textView.getVisibility() != View.VISIBLE) {
                        textView.setVisibility(View.VISIBLE);
                    }
                }
                return Unit.INSTANCE;
            case 3:
                EditText editText = (EditText) this.first;
                Editable text = editText.getText();
                Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
                boolean empty = StringUtils.isBlank(text);
                CheckBox checkBox = (CheckBox) this.second;
                ProfileScreen profileScreen = (ProfileScreen) this.third;
                // Sending needs message text or a ticked editor-rights checkbox; with neither,
                // only a toast is shown and nothing is launched.
                if (empty && !checkBox.isChecked()) {
                    profileScreen.showToast(Strings.pick("Napišite sporočilo ali označite prošnjo za pravice urejevalca.",
                            "Write a message or tick the editor-permissions request."));
                } else {
                    // MessageSender runs in the activity's lifecycle scope, so it is bound to that
                    // activity; it receives the field and checkbox themselves, not their current
                    // values.
                    CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(profileScreen.activity), null, null,
                            (scope, cont) -> new MessageSender(profileScreen, editText, checkBox).send((Continuation) cont), 3);
                }
                return Unit.INSTANCE;
            default:
                EditText passwordInput = (EditText) this.second;
                String string = passwordInput.getText().toString();
                ProfileScreen profileScreen2 = (ProfileScreen) this.first;
                JSONObject jSONObject2 = profileScreen2.pendingJson;
                // Names come from pendingJson's ime and priimek; when pendingJson is null both
                // stay null and the name check treats them as empty strings.
                String firstName = jSONObject2 != null ? jSONObject2.optString("ime") : null;
                JSONObject jSONObject3 = profileScreen2.pendingJson;
                String lastName = jSONObject3 != null ? jSONObject3.optString("priimek") : null;
                String error;
                // Rules run in a fixed order and only the first failure is reported: at least 8
                // characters, a lowercase letter, an uppercase letter, a digit, a character that
                // is neither letter nor digit, no reserved word, no name part. Example: Abcdefg1
                // passes length, letter and digit rules but fails the special-character rule.
                if (string.length() < 8) {
                    error = Strings.pick("Geslo mora imeti vsaj 8 znakov.", "The password must have at least 8 characters.");
                } else {
                    int i2 = 0;
                    // The label lets each inner rule set error and leave every nested loop at once
                    // with break check.
                    check:
                    while (true) {
                        // Scanning to the end without a lowercase character means the lowercase
                        // rule failed.
                        if (i2 >= string.length()) {
                            error = Strings.pick("Geslo mora vsebovati vsaj eno malo črko.", "The password must contain at least one lowercase letter.");
                            break;
                        }
                        // The first lowercase character found runs the remaining rules once; every
                        // path inside ends in a break, so later positions are never scanned.
                        if (Character.isLowerCase(string.charAt(i2))) {
                            for (int i3 = 0; i3 < string.length(); i3++) {
                                if (Character.isUpperCase(string.charAt(i3))) {
                                    for (int i4 = 0; i4 < string.length(); i4++) {
                                        if (Character.isDigit(string.charAt(i4))) {
                                            for (int i5 = 0; i5 < string.length(); i5++) {
                                                // Any character that is neither letter nor digit
                                                // satisfies the special-character rule; the
                                                // reserved-word and name checks sit inside this
                                                // branch and so run only after all four character
                                                // rules pass.
                                                if (!Character.isLetterOrDigit(string.charAt(i5))) {
                                                    // normalized is the password with diacritics
                                                    // stripped; it feeds both the compact form and the
                                                    // name check.
                                                    String normalized = ProfileScreen.stripDiacritics(string);
                                                    StringBuilder sb = new StringBuilder();
                                                    int length = normalized.length();
                                                    for (int i6 = 0; i6 < length; i6++) {
                                                        char cCharAt = normalized.charAt(i6);
                                                        // Only a to z and 0 to 9 are kept, since '{' follows
                                                        // 'z' and ':' follows '9', so separators and
                                                        // capitals drop out: x.y-z9 becomes xyz9, letting a
                                                        // reserved word split by punctuation still match.
                                                        if (('a' <= cCharAt && cCharAt < '{') || ('0' <= cCharAt && cCharAt < ':')) {
                                                            sb.append(cCharAt);
                                                        }
                                                    }
                                                    String compact = sb.toString();
                                                    // A reserved word found anywhere in the compact form
                                                    // fails the password, even when symbols separated it
                                                    // in the original.
                                                    List reservedWords = Lists.listOf("alpskizid", "rapalska", "pelravia", "rupnikovalinija", "rupnikova");
                                                    if (!reservedWords.isEmpty()) {
                                                        Iterator it = reservedWords.iterator();
                                                        while (it.hasNext()) {
                                                            if (StringUtils.contains(compact, (String) it.next())) {
                                                                error = Strings.pick("Geslo ne sme vsebovati besed alpskizid, rapalska, pelravia, rupnikova ali rupnikovalinija.", "The password must not contain the words alpskizid, rapalska, pelravia, rupnikova or rupnikovalinija.");
                                                                break check;
                                                            }
                                                        }
                                                    }
                                                    // Each of the two names is split on runs of
                                                    // whitespace or hyphens, and no part of at least 3
                                                    // characters, once trimmed and stripped of
                                                    // diacritics, may occur in normalized; a null name
                                                    // becomes an empty string.
                                                    for (String str4 : (List<String>) Lists.listOf(firstName, lastName)) {
                                                        String str5 = str4 == null ? "" : str4;
                                                        Pattern patternCompile = Pattern.compile("[\\s-]+");
                                                        Intrinsics.checkNotNullExpressionValue(patternCompile, "compile(...)");
                                                        StringUtils.requireNonNegativeLimit(0);
                                                        Matcher matcher = patternCompile.matcher(str5);
                                                        List nameParts;
                                                        // This splits like a regex split with no limit,
                                                        // keeping empty parts: Ana-Marija gives Ana and
                                                        // Marija, and a leading space gives an empty first
                                                        // part that the length check then skips.
                                                        if (matcher.find()) {
                                                            ArrayList arrayList = new ArrayList(10);
                                                            int i7 = 0;
                                                            do {
                                                                arrayList.add(str5.subSequence(i7, matcher.start()).toString());
                                                                i7 = matcher.end();
                                                            } while (matcher.find());
                                                            arrayList.add(str5.subSequence(i7, str5.length()).toString());
                                                            nameParts = arrayList;
                                                        } else {
                                                            // With no separator, the whole name is the only
                                                            // part.
                                                            nameParts = Comparisons.singletonList(str5.toString());
                                                        }
                                                        Iterator it2 = nameParts.iterator();
                                                        while (it2.hasNext()) {
                                                            String namePart = ProfileScreen.stripDiacritics(StringUtils.trim((String) it2.next()).toString());
                                                            // Parts shorter than 3 characters are ignored, so a
                                                            // name like Al never blocks a password.
                                                            if (namePart.length() >= 3 && StringUtils.contains(normalized, namePart)) {
                                                                error = Strings.pick("Geslo ne sme vsebovati vašega imena ali priimka.", "The password must not contain your first or last name.");
                                                                break check;
                                                            }
                                                        }
                                                    }
                                                    // Reaching this point means every rule passed, so
                                                    // there is no error.
                                                    error = null;
                                                    break check;
                                                }
                                            }
                                            // Falling out of a scan loop means that rule found no
                                            // match, so its error is set: here no special
                                            // character, below no digit, then no uppercase letter.
                                            error = Strings.pick("Geslo mora vsebovati vsaj en poseben znak (npr. ! ? # $ % & *).", "The password must contain at least one special character (e.g. ! ? # $ % & *).");
                                            break check;
                                        }
                                    }
                                    error = Strings.pick("Geslo mora vsebovati vsaj eno številko.", "The password must contain at least one digit.");
                                    break check;
                                }
                            }
                            error = Strings.pick("Geslo mora vsebovati vsaj eno veliko črko.", "The password must contain at least one uppercase letter.");
                            break;
                        }
                        i2++;
                    }
                }
                // Only a fully valid password launches PasswordChangeTask; otherwise the single
                // error is shown as a toast.
                if (error != null) {
                    profileScreen2.showToast(error);
                } else {
                    // PasswordChangeTask receives third, the password field and the screen, and
                    // runs in the activity's lifecycle scope.
                    CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(profileScreen2.activity), null, null,
                            new PasswordChangeTask((EditText) this.third, passwordInput, profileScreen2, null), 3);
                }
                return Unit.INSTANCE;
        }
    }
}
