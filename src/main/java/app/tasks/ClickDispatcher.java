/*
 * Routes View clicks on several screens to one of many actions, picked by the integer mode fixed
 * at construction, while target and payload hold the objects that branch needs. Modes 0 and 1 act
 * on AdminActivity (sorting users, fetching an attachment into the cache), 2 and 3 on
 * EditActivity, 4 on the gallery, 5 on a language chooser, 6 on the login password field, 7 and 8
 * on MainActivity, 9 toggles a shared flag, and every other value handles a chosen Place. Any
 * throwable raised in a branch leaves onClick unchanged.
 */
package app.tasks;

import kotlin.collections.SetsKt;
import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Ref.BooleanRef;

import kotlin.Pair;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONObject;

import app.databinding.LoginBinding;
import app.fort.Journal;
import app.tasks.Languages;
import app.fort.api.GalleryImage;
import app.fort.api.Place;
import app.util.Strings;
import si.pelravia.mejniki.ui.AdminActivity;
import si.pelravia.mejniki.ui.EditActivity;
import si.pelravia.mejniki.ui.GalerijaActivity;
import si.pelravia.mejniki.ui.LoginActivity;
import si.pelravia.mejniki.ui.MainActivity;
import si.pelravia.mejniki.ui.SlikaActivity;

// One click listener per `mode`.
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 9 each have their own case, and every other value
     * takes the Place branch.
     */
    public final int mode;
    /**
     * Target and payload are untyped, and each branch casts them to the types it expects, so a
     * mode paired with the wrong objects fails with a ClassCastException on click. Mode 3 swaps
     * the usual roles: target holds the coordinate pair and payload the activity.
     */
    public final Object target;
    public final Object payload;

    public ClickDispatcher(Object target, Object payload, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Shortcut for mode 2, with the edit screen as target and the action as payload.
     */
    public ClickDispatcher(EditActivity activity, y2.l_2 action) {
        this.mode = 2;
        this.target = activity;
        this.payload = action;
    }

    @Override
    public final void onClick(View v) {
        // JSONObject.getInt in mode 1 throws the checked JSONException, which onClick cannot
        // declare. The catch hands every throwable to rethrow, which passes it on unchanged.
        try {
            switch (mode) {
                case 0: {
                    String s = ((String) payload);
                    AdminActivity adminActivity = (AdminActivity) target;

                    // Clicking the current sort column flips the direction. For example, sortKey
                    // "email" with sortAscending true, clicked on "email" again, becomes
                    // descending.
                    boolean sameColumn = Objects.equals((String) adminActivity.sortKey, s);
                    boolean ascending = true ^ adminActivity.sortAscending;

                    if (!sameColumn) {
                        adminActivity.sortKey = s;
                        // A newly chosen column starts ascending only when the collection
                        // l2.k_2.m0 returns for these three keys contains it. Any other column
                        // starts descending.
                        ascending = l2.k_2.m0(new String[]{"priimek", "email", "vloga"}).contains(s);
                    }

                    adminActivity.sortAscending = ascending;
                    // The key and direction are stored before showUsers runs, so the list is drawn
                    // with them.
                    adminActivity.showUsers();
                    return;
                }

                case 1: {
                    int viIntValue = AdminActivity.defaultCode;
                    JSONObject viewItem = (JSONObject) payload;
                    int videoId = viewItem.getInt("id");
                    AdminActivity activity = (AdminActivity) target;

                    final String name = AdminActivity.stringField(viewItem, "izvirno_ime");
                    File dir = new File(activity.getCacheDir(), "posodobitve");
                    dir.mkdirs();
                    // Every character that is not a word character, dot or hyphen becomes an
                    // underscore. For example, "plan v2 (final).pdf" becomes
                    // "plan_v2__final_.pdf".
                    Pattern pattern = Pattern.compile("[^\\w.\\-]");
                    final String replaced = pattern.matcher(name).replaceAll("_");
                    final File tempVideo = new File(dir, replaced);
                    // The same tempVideo File is given to both the task and the callback, so both
                    // refer to one path in the cache subdirectory.
                    activity.runTask(new AttachmentDownloadTask(videoId, tempVideo, null), new FileOpenCallback(tempVideo, activity));
                    return;
                }

                case 2: {
                    int requestCodeInt = EditActivity.defaultCode;

                    EditActivity owner = (EditActivity) target;
                    final y2.l_2 action = (y2.l_2) payload;
                    // A lambda that calls action.c with the continuation is passed to J2.A_2.m
                    // together with androidx.lifecycle.S_2.e(owner).
                    J2.A_2.m(androidx.lifecycle.S_2.e(owner), null, null, (scope, cont) -> action.c(cont), 3);
                    return;
                }

                case 3: {
                    int requestCodeInt = EditActivity.defaultCode;

                    Pair location = (Pair) target;
                    // A null pair makes the click do nothing. Otherwise the view change is logged
                    // with the entity label, then the pair's first number goes into the
                    // "karta_lon" extra and the second into "karta_lat".
                    if (location != null) {
                        Journal journal = Journal.instance;
                        EditActivity activity = (EditActivity) payload;
                        journal.logInfo(activity, "Pogled: karta \u2190 " + activity.getEntityLabel());
                        activity.startActivity(new Intent(activity, MainActivity.class)
                            .putExtra("karta_lon", ((Number) location.getFirst()).doubleValue())
                            .putExtra("karta_lat", ((Number) location.getSecond()).doubleValue()));
                    }
                    return;
                }

                case 4: {
                    int indexInt = SlikaActivity.DEFAULT_INDEX;
                    M0.l0_2 holder = (M0.l0_2) payload;
                    GalerijaActivity galleryActivity = (GalerijaActivity) target;

                    ArrayList images = galleryActivity.items;
                    // urls and titles are filled in the order of items, so the same index in both
                    // lists refers to the same image. holder.b() is passed alongside them.
                    ArrayList urls = new ArrayList<String>(l2.l_2.q0(images));
                    for (Object it : images) {
                        urls.add(((GalleryImage) it).url);
                    }
                    ArrayList titles = new ArrayList<String>(l2.l_2.q0(images));
                    for (Object it : images) {
                        titles.add(((GalleryImage) it).naslov);
                    }
                    Strings.openImageViewer(galleryActivity, urls, titles, holder.b());
                    return;
                }

                case 5: {
                    AppCompatActivity context = (AppCompatActivity) target;
                    final y2.a_2 callback = (y2.a_2) payload;

                    F1.e_2 builder = new F1.e_2(context);
                    g.d_2 p = (g.d_2) builder.M;
                    p.d = "Jezik / Language";
                    Iterable c0 = Languages.languageCodes;
                    ArrayList list = new ArrayList<String>(l2.l_2.q0(c0));
                    // Each code is shown by its mapped name from languageNames, and a code with no
                    // entry is shown as the code itself. The list keeps the order of
                    // languageCodes.
                    for (String code : (Iterable<String>) c0) {
                        String langName = (String) ((Map) Languages.languageNames).get(code);
                        if (langName != null) {
                            code = langName;
                        }
                        list.add(code);
                    }

                    CharSequence[] items = (CharSequence[]) list.toArray(new String[0]);
                    // A selection is handled by an ActionDialogClick in mode 6, built with the
                    // same context and callback.
                    ActionDialogClick selectionListener = new ActionDialogClick(context, callback, 6);
                    p.o = items;
                    p.q = selectionListener;
                    // The title, items and listener are all set on builder.M before builder.j() is
                    // called.
                    builder.j();
                    return;
                }

                case 6: {
                    int flagsIntValue = LoginActivity.NO_FLAG;

                    BooleanRef visibleFlag = (BooleanRef) target;
                    // The shared flag is flipped first. The input type, the toggle label and the
                    // caret below all follow its new value.
                    visibleFlag.element = !visibleFlag.element;

                    LoginActivity activity = (LoginActivity) payload;
                    LoginBinding binding = activity.binding;
                    // The new flag value picks one of two input-type codes here and one of two
                    // labels below.
                    int input = visibleFlag.element ? 145 : 129;
                    binding.passwordInput.setInputType(input);

                    LoginBinding binding2 = activity.binding;
                    String eye = visibleFlag.element ? "\ud83d\ude48" : "\ud83d\udc41";
                    binding2.togglePassword.setText(eye);

                    LoginBinding binding3 = activity.binding;
                    // Moves the caret after the last character of the current text.
                    binding3.passwordInput.setSelection(binding3.passwordInput.getText().length());
                    return;
                }

                case 7: {
                    String[] strings = MainActivity.compassDirections;
                    MainActivity context = (MainActivity) target;

                    SharedPreferences sharedPreferences = context.getSharedPreferences("nastavitve", 0);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    String s = (String) payload;
                    // A null payload removes the stored sort mode rather than storing null. Any
                    // other string is saved under "razvrsti_nacin" in the "nastavitve"
                    // preferences.
                    if (s == null) {
                        editor.remove("razvrsti_nacin");
                    } else {
                        editor.putString("razvrsti_nacin", s);
                    }
                    editor.apply();

                    // apply updates the in-memory preferences before it returns, so any read of
                    // the sort mode during the merge and refresh sees the new value.
                    context.currentList = context.mergeFilteredLists(context.currentList);
                    context.refreshList(context.currentList, true);
                    return;
                }

                case 8: {
                    String[] strings2 = MainActivity.compassDirections;
                    MainActivity activity = (MainActivity) target;
                    Milestone milestone = (Milestone) payload;

                    final String sector = milestone.sector;
                    final String name = milestone.name;
                    boolean blank = H2.k_2.M0(name);
                    final String milestoneNumber = milestone.milestone;
                    String display = blank ? milestoneNumber : name;
                    String key = milestone.sector + "/" + milestoneNumber;

                    MainActivity.openMilestone(activity, milestone, null, null, 12);
                    return;
                }

                case 9: {
                    BooleanRef selected = (BooleanRef) target;
                    final DescriptionUpdater callback = (DescriptionUpdater) payload;

                    // The flag is flipped before callback.invoke, so the callback reads the new
                    // value.
                    selected.element = !selected.element;
                    callback.invoke();
                    return;
                }

                default: {
                    MainActivity activity = (MainActivity) target;
                    Place place = (Place) payload;

                    MapController map = activity.map;
                    // The search result is set before the camera animation, and the search view is
                    // hidden last.
                    map.setSearchResult(place.lon, place.lat);

                    MapController map2 = activity.map;
                    // A description of "peak", "saddle", "mountain_pass" or "hill" gives 14.0 as
                    // the third argument, and any other gives 13.0. For example, "hill" gives 14.0
                    // and "village" gives 13.0.
                    double isPeaky = SetsKt.setOf(new String[]{"peak", "saddle", "mountain_pass", "hill"}).contains(place.description) ? 14.0 : 13.0;
                    map2.animateToLocation(place.lon, place.lat, isPeaky);
                    MainActivity.setSearchVisible(activity, false);
                }
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * The unchecked cast to T lets a throwable, checked or not, be thrown without being declared
     * or wrapped. The RuntimeException return type only lets call sites write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
