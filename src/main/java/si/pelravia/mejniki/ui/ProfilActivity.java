/*
 * Builds the profile screen. onCreate inflates a layout, checks that each required child view
 * exists, wraps them in a ProfilBinding held in b, and wires buttons, switches and labels from
 * shared preferences. Loading, refreshing, a pending-status check and an account action are
 * launched as coroutines in the activity's lifecycle scope; the progress bar or the relevant
 * buttons are updated before each launch. bindProfile fills the text views from a JSON profile
 * object, using optStringOrEmpty for absent fields and formatDate for date strings. Methods that
 * read b work only after onCreate has assigned it.
 */
package si.pelravia.mejniki.ui;

import util.Format;

import kotlin.ResultKt;

import app.tasks.Analytics;

import kotlin.text.StringsKt;
import app.strings.StringUtils;

import coroutines.CoroutineBuilders;


import a3.Comparisons;
import app.util.Strings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Result.Failure;

import app.fort.FontSize;
import app.fort.Journal;
import app.tasks.Languages;

import kotlin.collections.CollectionsKt;
import collections.Lists;
import collections.Joining;

import app.databinding.ProfilBinding;

import app.tasks.AccountActionTask;
import app.tasks.ClickDispatcher;
import app.tasks.PreferenceToggleListener;
import app.tasks.ProfileLoadTask;
import app.tasks.ProfileMenuClickListener;
import app.tasks.ProfilePendingStatus;
import app.tasks.ProfileScreen;
import app.tasks.RefreshProfileTask;

import org.json.JSONObject;

import util.StringFormat;

public final class ProfilActivity extends AppCompatActivity {

    public static final int DEFAULT_MODE = 0;
    /**
     * Holds every view found in onCreate. It stays null until the lookup block succeeds, so
     * loadProfile, refreshProfile, requestAccountAction and bindProfile must not run before that.
     */
    public ProfilBinding b;
    /**
     * Assigned only at the very end of a successful onCreate, after buildUi has run on the new
     * ProfileScreen.
     */
    public ProfileScreen trackList;

    @Override
    public final void attachBaseContext(Context newBase) {
        // The wrapped context is handed to the superclass in place of newBase, so resources
        // resolved through this activity come from what Comparisons.wrapLocale returns.
        super.attachBaseContext(Comparisons.wrapLocale(newBase));
    }

    @Override
    public final void onCreate(Bundle shranjeno) {
        super.onCreate(shranjeno);
        Journal.INSTANCE.logInfo(this, "Pogled: profil");
        // Runs before any read of Analytics.prefs further down in this method.
        Analytics.init(this);
        // Passing a null parent with attachToRoot false yields the bare view tree; it is attached
        // later by setContentView(root).
        View view = getLayoutInflater().inflate(2131492898, null, false);
        // Required child views are looked up in turn; the first missing one is reported after the block.
        int id = 2131296366;
        // The labelled block lets each failed lookup jump straight to the throw after the block,
        // while id still holds the resource that was not found.
        views:
        {
            Button activityLogButton = (Button) Strings.findChildViewById(view, id);
            if (activityLogButton == null) break views;
            id = 2131296378;
            Button languageMenuButton = (Button) Strings.findChildViewById(view, id);
            if (languageMenuButton == null) break views;
            id = 2131296379;
            Button languageButton = (Button) Strings.findChildViewById(view, id);
            if (languageButton == null) break views;
            id = 2131296398;
            Button myTracksButton = (Button) Strings.findChildViewById(view, id);
            if (myTracksButton == null) break views;
            id = 2131296400;
            Button refreshButton = (Button) Strings.findChildViewById(view, id);
            if (refreshButton == null) break views;
            id = 2131296403;
            Button logoutButton = (Button) Strings.findChildViewById(view, id);
            if (logoutButton == null) break views;
            id = 2131296407;
            Button deleteButton = (Button) Strings.findChildViewById(view, id);
            if (deleteButton == null) break views;
            id = 2131296415;
            Button exportButton = (Button) Strings.findChildViewById(view, id);
            if (exportButton == null) break views;
            id = 2131296421;
            Button simpleModeButton = (Button) Strings.findChildViewById(view, id);
            if (simpleModeButton == null) break views;
            id = 2131296422;
            Button editButton = (Button) Strings.findChildViewById(view, id);
            if (editButton == null) break views;
            id = 2131296437;
            Button choiceButton = (Button) Strings.findChildViewById(view, id);
            if (choiceButton == null) break views;
            id = 2131296453;
            // These four layouts, and the TemaStikalo lookup below, are only checked for presence;
            // the found views are not kept or passed to ProfilBinding.
            if ((LinearLayout) Strings.findChildViewById(view, id) == null) break views;
            id = 2131296454;
            if ((LinearLayout) Strings.findChildViewById(view, id) == null) break views;
            id = 2131296455;
            if ((LinearLayout) Strings.findChildViewById(view, id) == null) break views;
            id = 2131296456;
            if ((LinearLayout) Strings.findChildViewById(view, id) == null) break views;
            id = 2131296634;
            LinearLayout contentLayout = (LinearLayout) Strings.findChildViewById(view, id);
            if (contentLayout == null) break views;
            id = 2131296777;
            ProgressBar progressBar = (ProgressBar) Strings.findChildViewById(view, id);
            if (progressBar == null) break views;
            id = 2131296871;
            Switch locationSwitch = (Switch) Strings.findChildViewById(view, id);
            if (locationSwitch == null) break views;
            id = 2131296872;
            Switch notificationSwitch = (Switch) Strings.findChildViewById(view, id);
            if (notificationSwitch == null) break views;
            id = 2131296873;
            Switch alwaysShowSwitch = (Switch) Strings.findChildViewById(view, id);
            if (alwaysShowSwitch == null) break views;
            id = 2131296874;
            Switch wifiOnlySwitch = (Switch) Strings.findChildViewById(view, id);
            if (wifiOnlySwitch == null) break views;
            id = 2131296875;
            Switch keepScreenOnSwitch = (Switch) Strings.findChildViewById(view, id);
            if (keepScreenOnSwitch == null) break views;
            id = 2131296877;
            TextView superAdminView = (TextView) Strings.findChildViewById(view, id);
            if (superAdminView == null) break views;
            id = 2131296896;
            if ((TemaStikalo) Strings.findChildViewById(view, id) == null) break views;
            id = 2131296938;
            TextView membershipView = (TextView) Strings.findChildViewById(view, id);
            if (membershipView == null) break views;
            id = 2131296940;
            TextView emailView = (TextView) Strings.findChildViewById(view, id);
            if (emailView == null) break views;
            id = 2131296943;
            TextView nameView = (TextView) Strings.findChildViewById(view, id);
            if (nameView == null) break views;
            id = 2131296953;
            TextView staticText = (TextView) Strings.findChildViewById(view, id);
            if (staticText == null) break views;
            id = 2131296956;
            TextView addressView = (TextView) Strings.findChildViewById(view, id);
            if (addressView == null) break views;
            id = 2131296966;
            TextView versionView = (TextView) Strings.findChildViewById(view, id);
            if (versionView == null) break views;
            id = 2131296977;
            TextView permissionsView = (TextView) Strings.findChildViewById(view, id);
            if (permissionsView == null) break views;
            id = 2131296982;
            TextView joinedView = (TextView) Strings.findChildViewById(view, id);
            if (joinedView == null) break views;
            id = 2131296984;
            TextView alwaysShowLabel = (TextView) Strings.findChildViewById(view, id);
            if (alwaysShowLabel == null) break views;
            id = 2131296987;
            TextView staticText2 = (TextView) Strings.findChildViewById(view, id);
            if (staticText2 == null) break views;
            id = 2131296988;
            TextView phoneView = (TextView) Strings.findChildViewById(view, id);
            if (phoneView == null) break views;
            id = 2131296994;
            TextView keepScreenOnLabel = (TextView) Strings.findChildViewById(view, id);
            if (keepScreenOnLabel == null) break views;

            // The cast assumes the inflated root is a LinearLayout; ProfilBinding receives it as
            // its first argument.
            LinearLayout root = (LinearLayout) view;
            b = new ProfilBinding(root, activityLogButton, languageMenuButton, languageButton, myTracksButton,
                    refreshButton, logoutButton, deleteButton, exportButton, simpleModeButton, editButton,
                    choiceButton, contentLayout, progressBar, locationSwitch, notificationSwitch, alwaysShowSwitch,
                    wifiOnlySwitch, keepScreenOnSwitch, superAdminView, membershipView, emailView, nameView,
                    staticText, addressView, versionView, permissionsView, joinedView, alwaysShowLabel,
                    staticText2, phoneView, keepScreenOnLabel);
            // The binding is built before the content view is set, so every listener below
            // attaches to views that are already on screen.
            setContentView(root);

            b.logoutButton.setOnClickListener(new ProfileMenuClickListener(this, 0));
            // The super-admin entry is hidden unless the "super_admin" flag is stored as true; an
            // absent flag counts as false.
            b.superAdminView.setVisibility(Analytics.prefs.getBoolean("super_admin", false) ? View.VISIBLE : View.GONE);
            b.superAdminView.setOnClickListener(new ProfileMenuClickListener(this, 3));
            b.deleteButton.setOnClickListener(new ProfileMenuClickListener(this, 4));
            b.exportButton.setOnClickListener(new ProfileMenuClickListener(this, 5));
            b.refreshButton.setOnClickListener(new ProfileMenuClickListener(this, 6));
            // The simple-mode button shows only when "prosta" is explicitly false, because an
            // absent key defaults to true and hides it.
            b.simpleModeButton.setVisibility(Analytics.prefs.getBoolean("prosta", true) ? View.GONE : View.VISIBLE);
            b.simpleModeButton.setOnClickListener(new ProfileMenuClickListener(this, 7));
            b.editButton.setOnClickListener(new ProfileMenuClickListener(this, 8));
            String firstName = Analytics.prefs.getString("ime", "");
            // getString can return null if null was stored, so the name is normalised to an empty
            // string before concatenation.
            if (firstName == null) {
                firstName = "";
            }
            String lastName = Analytics.prefs.getString("priimek", "");
            // The trim removes the joining space when one part is empty; first name "A" with no
            // last name gives "A", not "A ".
            b.nameView.setText(StringUtils.trim(firstName + " " + (lastName == null ? "" : lastName)).toString());

            // Starts the profile load as soon as the UI is wired, and shows the progress bar
            // before the coroutine begins.
            loadProfile();
            CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(this), null, null, new ProfilePendingStatus(this, null), 3);

            Object verzija;
            try { verzija = getPackageManager().getPackageInfo(getPackageName(), 0).versionName; }
            catch (Throwable t) { verzija = ResultKt.createFailure(t); }
            // A thrown lookup is captured as a Result failure and becomes null here, so the
            // version suffix below is simply omitted.
            String versionName = (String) (verzija instanceof Failure ? null : verzija);
            // Each Strings.pick call receives a Slovenian and an English variant. With versionName
            // "2.1" the middle part becomes " · v2.1".
            b.versionView.setText("ZDRM " + Strings.pick("mejniki", "markers") + (versionName != null ? " · v".concat(versionName) : "") +
                    Strings.pick(" · Zgodovinsko društvo Rapalska meja", " · Rapallo Border Historical Society"));

            Button languagePicker = b.languageButton;
            View languageMenu = b.languageMenuButton;
            // Picking a language calls recreate(), so the whole activity is rebuilt and
            // attachBaseContext runs again with the new setting.
            y2.a_2 onLanguagePicked = () -> { recreate(); return kotlin.Unit.INSTANCE; };
            languageMenu.setVisibility(View.GONE);
            List languages = Languages.languageCodes;
            // Locale.ROOT keeps upper-casing independent of the device locale, so a code such as
            // "sl" always becomes "SL". The button then shows "SL ▾".
            String languageCode = Languages.currentLanguage.toUpperCase(Locale.ROOT);
            languagePicker.setText(languageCode.concat(" ▾"));
            languagePicker.setOnClickListener(new ClickDispatcher(this, onLanguagePicked, 5));

            FontSize choice = Comparisons.selectedChoice(this);
            b.choiceButton.setText(Strings.pick(choice.labelSl, choice.labelEn));
            b.choiceButton.setOnClickListener(new ProfileMenuClickListener(this, 9));

            // Each switch is checked from the "nastavitve" preferences before its listener is
            // attached, so restoring the state does not fire PreferenceToggleListener. The integer
            // selects which preference the listener handles.
            b.notificationSwitch.setChecked(getApplicationContext().getSharedPreferences("nastavitve", MODE_PRIVATE).getBoolean("ohrani_slike_po_nalaganju", false));
            b.notificationSwitch.setOnCheckedChangeListener(new PreferenceToggleListener(this, 4));
            // "izvozi_v_galerijo" and "video_samo_wifi" default to true when absent; the other
            // three keys default to false.
            b.locationSwitch.setChecked(getApplicationContext().getSharedPreferences("nastavitve", MODE_PRIVATE).getBoolean("izvozi_v_galerijo", true));
            b.locationSwitch.setOnCheckedChangeListener(new PreferenceToggleListener(this, 0));
            b.wifiOnlySwitch.setChecked(getApplicationContext().getSharedPreferences("nastavitve", MODE_PRIVATE).getBoolean("video_samo_wifi", true));
            b.wifiOnlySwitch.setOnCheckedChangeListener(new PreferenceToggleListener(this, 1));
            b.keepScreenOnLabel.setText(Strings.pick("Zaslon se ne zaklepa, ko je aplikacija odprta (sicer se beleženje sledi ob zaklepu zaslona lahko prekine)", "Keep the screen on while the app is open (otherwise track recording may be interrupted when the screen locks)"));
            b.keepScreenOnSwitch.setChecked(getApplicationContext().getSharedPreferences("nastavitve", MODE_PRIVATE).getBoolean("zaslon_ne_zaklepa", false));
            b.keepScreenOnSwitch.setOnCheckedChangeListener(new PreferenceToggleListener(this, 2));
            b.alwaysShowLabel.setText(Strings.pick("Vedno prikazuj moje sledi na karti", "Always show my tracks on the map"));
            b.alwaysShowSwitch.setChecked(getApplicationContext().getSharedPreferences("nastavitve", MODE_PRIVATE).getBoolean("sledi_vedno", false));
            b.alwaysShowSwitch.setOnCheckedChangeListener(new PreferenceToggleListener(this, 3));

            // All three buttons get the same background and lose the default tint and press
            // animation. Only the logout button receives the other text colour.
            for (Button button : (List<Button>) Lists.listOf(new Button[]{b.activityLogButton, b.myTracksButton, b.logoutButton})) {
                button.setBackgroundResource(2131165316);
                button.setBackgroundTintList(null);
                button.setStateListAnimator(null);
                button.setTextColor(ContextCompat.getColor(this, button == b.logoutButton ? 2131034883 : 2131034218));
            }
            b.activityLogButton.setText(Strings.pick("Dnevnik aktivnosti", "Activity log"));
            b.activityLogButton.setOnClickListener(new ProfileMenuClickListener(this, 1));
            b.myTracksButton.setText(Strings.pick("Moje sledi", "My tracks"));
            b.myTracksButton.setOnClickListener(new ProfileMenuClickListener(this, 2));

            // ProfileScreen builds its UI inside contentLayout. The instance is stored in
            // trackList only after buildUi returns.
            ProfileScreen screen = new ProfileScreen(this, b.contentLayout);
            screen.buildUi();
            trackList = screen;
            return;
        }
        // Reached only through a break. getResourceName turns the failing numeric id into a
        // readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public final void loadProfile() {
        b.progressBar.setVisibility(View.VISIBLE);
        CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(this), null, null, new ProfileLoadTask(this, null), 3);
    }

    public final void refreshProfile() {
        // The button stays disabled after the launch, so further taps are ignored until something
        // enables it again.
        b.refreshButton.setEnabled(false);
        CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(this), null, null, new RefreshProfileTask(this, null), 3);
    }

    /**
     * Static and given the activity explicitly. It writes name, email, phone, join date,
     * membership, address and permission text into self.b.
     */
    public static final void bindProfile(ProfilActivity self, JSONObject details) {
        self.b.nameView.setText(StringUtils.trim(optStringOrEmpty(details, "ime") + " " + optStringOrEmpty(details, "priimek")).toString());
        self.b.emailView.setText(optStringOrEmpty(details, "email"));
        String phone = optStringOrEmpty(details, "telefon");
        // A blank phone value shows a fallback sentence; otherwise the number is prefixed with
        // "Tel. ".
        self.b.phoneView.setText(StringUtils.isBlank(phone) ? Strings.pick("Telefon ni vpisan", "No phone number") : "Tel. ".concat(phone));
        String since = optStringOrEmpty(details, "created_at");
        // The join line is cleared to empty text when "created_at" is blank rather than showing a
        // label with no date.
        self.b.joinedView.setText(StringUtils.isBlank(since) ? "" : Strings.pick(StringFormat.concat("Registriran od ", formatDate(since)), "Registered since " + formatDate(since)));
        String membershipLine;
        // The membership branches are tried in order. A non-member gets one line. A member with
        // "claninina_placana" true gets "paid until". A member with it false but a non-blank
        // "claninina_do" gets "expires/expired". Anything else gets "not paid". optBoolean treats
        // absent keys as false.
        if (!details.optBoolean("je_clan")) {
            membershipLine = Strings.pick("Ni vpisan kot član društva", "Not registered as a society member");
        } else if (details.optBoolean("claninina_placana")) {
            membershipLine = Strings.pick(StringFormat.concat("Član društva · članarina plačana do ", formatDate(optStringOrEmpty(details, "claninina_do"))), "Society member · membership paid until " + formatDate(optStringOrEmpty(details, "claninina_do")));
        } else if (!StringUtils.isBlank(optStringOrEmpty(details, "claninina_do"))) {
            membershipLine = Strings.pick(StringFormat.concat("Član društva · članarina poteče/je potekla ", formatDate(optStringOrEmpty(details, "claninina_do"))), "Society member · membership expires/expired " + formatDate(optStringOrEmpty(details, "claninina_do")));
        } else {
            membershipLine = Strings.pick("Član društva · članarina ni plačana", "Society member · membership not paid");
        }
        self.b.membershipView.setText(membershipLine);
        JSONObject address = details.optJSONObject("prijavnica_podatki");
        // When "prijavnica_podatki" is absent, the address view keeps whatever visibility it
        // already had; it is only made visible here.
        if (address != null) {
            self.b.addressView.setVisibility(View.VISIBLE);
            // Street and "post code + town", skipping blank parts
            self.b.addressView.setText(Joining.joinToString(((List<String>) Lists.listOf(new String[]{optStringOrEmpty(address, "naslov_ulica"), StringUtils.trim(optStringOrEmpty(address, "posta") + " " + optStringOrEmpty(address, "kraj")).toString()})).stream().filter(part -> !StringUtils.isBlank(part)).collect(java.util.stream.Collectors.toList()), ", ", null, null, null, 62));
        }
        // One entry is added per granted right. "admin_pristop" counts as granted when it is
        // present with any non-null value, even false.
        List<String> rights = new ArrayList<>();
        if (details.optBoolean("gis_urejanje")) rights.add(Strings.pick("urejanje GIS", "GIS editing"));
        if (details.optBoolean("foto_brisanje")) rights.add(Strings.pick("brisanje fotografij", "photo deletion"));
        if (!details.isNull("admin_pristop")) rights.add(Strings.pick("administracija spletne strani", "website administration"));
        // With no rights collected, the basic-permission text follows the prefix. Two rights are
        // joined with ", ", for example "Permissions: GIS editing, photo deletion".
        self.b.permissionsView.setText(Format.concat(Strings.pick("Pravice: ", "Permissions: "),
                rights.isEmpty() ? Strings.pick("osnovne (ogled in urejanje terena)", "basic (viewing and field editing)") : Joining.joinToString(rights, ", ", null, null, null, 62)));
    }

    /**
     * Returns "" for a null object, a missing key or a JSON null. Any other value comes back as
     * its string form through optString.
     */
    public static String optStringOrEmpty(JSONObject json, String key) { return json != null && !json.isNull(key) ? json.optString(key) : ""; }

    // Turns "yyyy-mm-dd..." into "d. m. yyyy"; other input is returned unchanged.
    public static String formatDate(String datum) {
        // Only the first ten characters are split on "-", so any trailing time part is dropped
        // before splitting.
        List<String> c = StringUtils.split(StringUtils.take(10, datum), new String[]{"-"});
        // Input that does not split into exactly three parts comes back unchanged.
        if (c.size() != 3) return datum;
        Integer day = StringsKt.toIntOrNull(c.get(2));
        // Parsing to Integer drops leading zeros, and a non-numeric part is kept as text. Parts
        // "abcd", "05", "07" give "7. 5. abcd", because the year part is never parsed.
        Object dayPart = day == null ? c.get(2) : day;
        Integer month = StringsKt.toIntOrNull(c.get(1));
        Object monthPart = month == null ? c.get(1) : month;
        return dayPart + ". " + monthPart + ". " + c.get(0);
    }

    public final void requestAccountAction() {
        // The progress bar is shown and both account buttons are disabled before AccountActionTask
        // starts, so neither can be tapped again while they remain disabled.
        b.progressBar.setVisibility(View.VISIBLE);
        b.deleteButton.setEnabled(false);
        b.exportButton.setEnabled(false);
        CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(this), null, null, new AccountActionTask(this, null), 3);
    }
}
