/*
 * Handles clicks from the main screen's buttons for MainActivity: the integer fixed at
 * construction picks one branch of a single switch, and that branch runs on every click. Each
 * branch reads or changes the activity's fields, its view binding and the shared Analytics state.
 * It then calls activity methods, starts another activity, or builds a dialog whose confirm
 * listeners finish the work. The binding and the map controller are reached through activity
 * fields and throw an uninitialized-property error while unset, so clicks must arrive only after
 * the activity has assigned them. Values 0 to 28 have their own branches, and any other value
 * falls to the default branch.
 */
package app.tasks;

import kotlin.collections.CollectionsKt;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import org.maplibre.android.geometry.LatLngBounds;
import org.maplibre.android.offline.OfflineManager;

import si.pelravia.mejniki.ui.GalerijaActivity;
import si.pelravia.mejniki.ui.IzbiraObmocjaView;
import si.pelravia.mejniki.ui.MainActivity;
import si.pelravia.mejniki.ui.ObvestilaActivity;
import si.pelravia.mejniki.ui.ProfilActivity;

import app.tasks.Analytics;
import app.databinding.MainBinding;
import app.util.Strings;
import app.fort.api.Node;
import app.fort.ListRegionsCallback;
import app.web.DnevnikBinding;

/** Click handler shared by the main screen's buttons; {@code action} selects which button it serves. */
public final class MenuClickListener implements android.view.View.OnClickListener {

    /**
     * One instance is built per button, pairing the activity with the branch number. Many
     * instances can share one activity, so every branch works on the same activity state.
     */
    public MenuClickListener(MainActivity main, int type) {
        this.action = type;
        this.mainActivity = main;
    }

    /**
     * Selects the switch branch in onClick. It is final, so a listener's behaviour never changes
     * after construction. Values outside 0 to 28 reach the default branch, which clears photoUris.
     */
    public final int action;
    /**
     * Every branch reads and writes this activity's public fields directly, so the listener sees
     * the activity's state at click time rather than a copy.
     */
    public final MainActivity mainActivity;

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            // Each case ends in its own return, so exactly one branch runs per click and there is
            // no fall-through between cases.
            switch (action) {
                case 0: {
                    MainActivity activity = mainActivity;
                    // Offline mode is a static flag shared through Analytics, and case 15 flips
                    // it. While it is set, sync is refused with a toast before the button or
                    // compass is touched, so the UI is not left in a busy state.
                    if (Analytics.offlineMode) {
                        String[] directions = MainActivity.compassDirections;
                        Toast.makeText(activity, Strings.pick("V načinu brez povezave sinhronizacija ni na voljo.", "Synchronisation is not available in offline mode."), Toast.LENGTH_LONG).show();
                        return;
                    }
                    MainBinding binding = activity.binding;
                    // The binding is a late-set activity field. An unset binding ends the click
                    // with an uninitialized-property exception instead of a NullPointerException
                    // further down.
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    // The sync button is disabled and the compass set rotating before the work is
                    // launched. Nothing in this branch undoes either, so whatever finishes the
                    // sync must re-enable them.
                    binding.syncButton.setEnabled(false);
                    activity.setCompassRotating(true);
                    // The sync-report dialog call is handed to J2.A_2.m together with the
                    // activity's lifecycle scope, so its continuation is tied to the activity's
                    // lifecycle rather than to this listener.
                    J2.A_2.m(LifecycleOwnerKt.getLifecycleScope(activity), null, null, (s, cont) -> SyncReportDialogKt.syncReportDialog(activity, (Continuation) cont), 3);
                    return;
                }
                case 1: {
                    MainActivity activity = mainActivity;
                    // Adding a marker needs the last cached item to be a node of type "sektor". An
                    // empty cache, or a last node of any other type, makes the click silently do
                    // nothing.
                    Node node = (Node) activity.itemCache.lastOrNull();
                    if (node == null) {
                        return;
                    }
                    Node sector = !Intrinsics.areEqual(node.tip, "sektor") ? null : node;
                    if (sector == null) {
                        return;
                    }
                    // Converts 16 dp to pixels. At density 2.0 this gives 32 px for the sides and
                    // 16 px, half of it, for the top.
                    int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
                    EditText idInput = new EditText(activity);
                    String sectorName = sector.naziv;
                    StringBuilder hint = new StringBuilder();
                    hint.append("ZDRM ID (npr. MEJ-");
                    // The ID hint and the pre-filled prefix are both built from the sector name
                    // passed through H2.k_2.d1. With that value written as X, the field starts as
                    // "MEJ-X-" and the hint shows "MEJ-X-XI".
                    String trimmedName = H2.k_2.d1(sectorName).toString();
                    hint.append(trimmedName);
                    hint.append("-XI)");
                    idInput.setHint(Strings.pick(hint.toString(), "ZDRM ID (e.g. MEJ-" + H2.k_2.d1(sectorName).toString() + "-XI)"));
                    StringBuilder prefix = new StringBuilder();
                    prefix.append("MEJ-");
                    prefix.append(H2.k_2.d1(sectorName).toString());
                    prefix.append('-');
                    idInput.setText(prefix.toString());
                    // Moves the cursor after the pre-filled prefix, so the user types only the
                    // marker's own suffix.
                    idInput.setSelection(idInput.getText().length());
                    idInput.setInputType(4097);
                    EditText nameInput = new EditText(activity);
                    // The hint says an empty name falls back to the number in the ZDRM ID. That
                    // fallback is left to ZdrmIdConfirmListener, which receives both fields.
                    nameInput.setHint(Strings.pick("Naziv (prazno = številka iz ZDRM ID)", "Name (empty = number from the ZDRM ID)"));
                    LinearLayout layout = new LinearLayout(activity);
                    layout.setOrientation(1);
                    layout.setPadding(padding, padding / 2, padding, 0);
                    layout.addView(idInput);
                    layout.addView(nameInput);
                    F1.e_2 builder = new F1.e_2(activity);
                    // The title embeds the raw sector name, not the H2.k_2.d1 form used in the ID
                    // prefix.
                    String title = Strings.pick("Nov mejnik — sektor ".concat(sectorName), "New marker — sector ".concat(sectorName));
                    g.d_2 params = (g.d_2) builder.M;
                    params.d = title;
                    params.r = layout;
                    builder.h(Strings.pick("Prekliči", "Cancel"), null);
                    // Only the confirm action has a listener, and it receives both inputs, the
                    // activity and the sector. Cancel passes null, so closing the dialog adds
                    // nothing.
                    builder.i("Dodaj", new ZdrmIdConfirmListener(idInput, nameInput, activity, sector));
                    builder.j();
                    return;
                }
                case 2: {
                    String[] directions = MainActivity.compassDirections;
                    // Cases 2 to 4 differ only in the filter key passed to toggleFilter. Repeated
                    // clicks are handled by the activity's toggle, not here.
                    mainActivity.toggleFilter("cakajoce");
                    return;
                }
                case 3: {
                    String[] directions = MainActivity.compassDirections;
                    mainActivity.toggleFilter("moja");
                    return;
                }
                case 4: {
                    String[] directions = MainActivity.compassDirections;
                    mainActivity.toggleFilter("ravno");
                    return;
                }
                case 5: {
                    String[] directions = MainActivity.compassDirections;
                    // Opens the profile screen with no extras; the activity itself is the context.
                    Intent intent = new Intent((Context) mainActivity, (Class<?>) ProfilActivity.class);
                    ((Context) mainActivity).startActivity(intent);
                    return;
                }
                case 6: {
                    String[] directions = MainActivity.compassDirections;
                    MainActivity activity = mainActivity;
                    // The layer preferences come from the shared Analytics.prefs. If they have not
                    // been loaded yet, the click throws instead of showing a dialog.
                    SharedPreferences preferences = Analytics.prefs;
                    if (preferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    // "prosta" defaults to true. When it is true the list has six layers; when it
                    // is false a seventh fire-sectors entry is added.
                    boolean prosta = preferences.getBoolean("prosta", true);
                    String[] layerNames = {Strings.pick("Mejniki", "Boundary markers"), Strings.pick("Mejna črta 1924", "Border line 1924"), Strings.pick("Sporočene točke pravilnejše lokacije mejnika", "Reported points of a more accurate marker location"), Strings.pick("Alpski zid", "Alpine Wall"), Strings.pick("Rupnikova linija", "Rupnik Line"), Strings.pick("Mejne službe", "Border services")};
                    // Labels and states are built as parallel lists that must keep the same order
                    // and length. Entry i of labels is checked by entry i of the booleans. For
                    // example, "Mejniki" pairs with overlayVisible and "Mejne službe" pairs with
                    // showMarkers.
                    String[] labels = (String[]) l2.j_2.H0(l2.k_2.m0(layerNames), prosta ? CollectionsKt.emptyList() : a3.l_2.H(Strings.pick("Sektorji ognja", "Fire sectors"))).toArray(new String[0]);
                    // The seventh boolean, showIcons, is appended under the same condition as the
                    // fire-sectors label (prosta false). This keeps both lists at length 6 or both
                    // at length 7.
                    ArrayList visibleLayers = l2.j_2.H0(l2.k_2.m0(new Boolean[]{Boolean.valueOf(activity.overlayVisible), Boolean.valueOf(activity.mapReady), Boolean.valueOf(activity.pendingRefresh), Boolean.valueOf(activity.showNodes), Boolean.valueOf(activity.flagPending), Boolean.valueOf(activity.showMarkers)}), !prosta ? a3.l_2.H(Boolean.valueOf(activity.showIcons)) : CollectionsKt.emptyList());
                    // Copies the Boolean list into a primitive array, which the multi-choice
                    // dialog fields and listeners take.
                    boolean[] checked = new boolean[visibleLayers.size()];
                    Iterator it = visibleLayers.iterator();
                    int index = 0;
                    while (it.hasNext()) {
                        checked[index] = ((Boolean) it.next()).booleanValue();
                        index++;
                    }
                    F1.e_2 builder = new F1.e_2(activity);
                    String title = Strings.pick("Seznam slojev", "Layer list");
                    g.d_2 params = (g.d_2) builder.M;
                    params.d = title;
                    // The same checked array is given to the multi-choice listener, to params.s,
                    // and later to LayerToggleListener. Both listeners therefore work on one array
                    // instead of separate copies.
                    MultiChoiceListener multiChoiceListener = new MultiChoiceListener(checked);
                    params.o = labels;
                    params.w = multiChoiceListener;
                    params.s = checked;
                    params.t = true;
                    // Applying passes prosta along with the array, so LayerToggleListener can tell
                    // whether a seventh entry exists.
                    builder.i("Uporabi", new LayerToggleListener(activity, checked, prosta));
                    builder.h(Strings.pick("Prekliči", "Cancel"), null);
                    builder.j();
                    return;
                }
                case 7: {
                    String[] directions = MainActivity.compassDirections;
                    MainActivity activity = mainActivity;
                    // Opens the gallery with the activity's current fortCode as the "fort" extra.
                    activity.startActivity(new Intent(activity, (Class<?>) GalerijaActivity.class).putExtra("fort", activity.fortCode));
                    return;
                }
                case 8: {
                    MainActivity activity = mainActivity;
                    // locationReady is raised first and lowered only if a last known location was
                    // sent to the map right away. Without a cached fix it stays true for the
                    // location updates started below.
                    activity.locationReady = true;
                    Location location = activity.lastLocation;
                    if (location != null) {
                        MapController map = activity.map;
                        if (map == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("karta");
                            throw null;
                        }
                        // The map takes longitude before latitude, the reverse of the order used
                        // for cameraState in case 27.
                        map.onLocationUpdate(true, location.getLongitude(), location.getLatitude());
                        activity.locationReady = false;
                    }
                    // Permission is requested only when neither fine nor coarse location is
                    // granted (0 is PackageManager.PERMISSION_GRANTED). If either is granted,
                    // updates start at once.
                    if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != 0 && ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                        activity.permissionLauncher.launch(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
                        return;
                    } else {
                        activity.startLocationUpdates();
                        return;
                    }
                }
                case 9: {
                    String[] directions = MainActivity.compassDirections;
                    MainActivity activity = mainActivity;
                    F1.e_2 builder = new F1.e_2(activity);
                    String title = Strings.pick("Barve obrob na karti", "Outline colours on the map");
                    g.d_2 params = (g.d_2) builder.M;
                    params.d = title;
                    // The legend is built by concatenating bilingual pieces. Each line ends with a
                    // newline and the colour list ends with a blank line before the closing note
                    // about filled and hollow circles.
                    String message = Strings.pick("🟢 Zeleno — dobro ohranjen\n", "🟢 Green — well preserved\n") + Strings.pick("🟠 Oranžno — poškodovan, delno ohranjen\n", "🟠 Orange — damaged, partly preserved\n") + Strings.pick("🔴 Rdeče — mejnika ni več (odstranjen, v zbirki, zasebno)\n", "🔴 Red — the marker no longer exists (removed, in a collection, private)\n") + Strings.pick("⚪ Sivo — ni najden\n", "⚪ Grey — not found\n") + Strings.pick("🔵 Modro — ima fotografijo, status še ni vpisan\n", "🔵 Blue — has a photo, status not yet entered\n") + Strings.pick("🟡 Rumeno — lokalna sprememba čaka na pošiljanje\n\n", "🟡 Yellow — a local change is waiting to be sent\n\n") + Strings.pick("Poln krog pomeni, da mejnik že ima fotografijo na strežniku; votel krog je brez slike.", "A filled circle means the marker already has a photo on the server; a hollow circle has no image.");
                    params.f = message;
                    builder.i(Strings.pick("Zapri", "Close"), null);
                    builder.j();
                    return;
                }
                case 10: {
                    String[] directions = MainActivity.compassDirections;
                    // Cases 10, 11 and 13 only switch the visible view mode; any preparation for a
                    // mode happens in switchView.
                    mainActivity.switchView(DataMode.KARTA);
                    return;
                }
                case 11: {
                    String[] directions = MainActivity.compassDirections;
                    mainActivity.switchView(DataMode.KOMPAS);
                    return;
                }
                case 12: {
                    MainActivity activity = mainActivity;
                    // The category chips and section views are rebuilt unless the data tab is
                    // already current with firstLoad set. Leaving the tab and coming back rebuilds
                    // them once; repeated taps on the tab skip the rebuild.
                    if (activity.currentTab != DataMode.PODATKI || !activity.firstLoad) {
                        activity.firstLoad = true;
                        activity.rebuildCategoryChips();
                        activity.updateSectionViews();
                    }
                    activity.switchView(DataMode.PODATKI);
                    return;
                }
                case 13: {
                    String[] directions = MainActivity.compassDirections;
                    mainActivity.switchView(DataMode.OBJAVE);
                    return;
                }
                case 14: {
                    String[] directions = MainActivity.compassDirections;
                    // Opens the notifications screen with no extras.
                    Intent intent = new Intent((Context) mainActivity, (Class<?>) ObvestilaActivity.class);
                    ((Context) mainActivity).startActivity(intent);
                    return;
                }
                case 15: {
                    MainActivity activity = mainActivity;
                    String[] directions = MainActivity.compassDirections;
                    // Offline mode is toggled. The new value is stored both in the static flag and
                    // in the "nastavitve" preferences under "nacin_brez_povezave", so it is kept
                    // after a restart.
                    boolean wasOffline = Analytics.offlineMode;
                    boolean nowOffline = !wasOffline;
                    Intrinsics.checkNotNullParameter(activity, "ctx");
                    Analytics.offlineMode = nowOffline;
                    SharedPreferences.Editor editor = activity.getApplicationContext().getSharedPreferences("nastavitve", 0).edit();
                    editor.putBoolean("nacin_brez_povezave", nowOffline);
                    editor.apply();
                    activity.updateOfflineIndicator();
                    // The toast text depends on the old value: going online says the connection is
                    // back, while going offline explains that only map base layers still use the
                    // network.
                    Toast.makeText(activity, wasOffline ? Strings.pick("Povezava vklopljena.", "Online again.") : Strings.pick("Brez povezave: aplikacija ne kliče strežnika, na splet gredo samo podlage karte.", "Offline mode: the app does not contact the server; only the map base layers use the internet."), 1).show();
                    // Only the switch back online reloads network data. Going offline changes the
                    // indicator and the toast only.
                    if (wasOffline) {
                        activity.reloadForNetwork(true);
                        return;
                    }
                    return;
                }
                case 16:
                    // Cases 16 and 17 show or hide the search UI through the same static helper.
                    MainActivity.setSearchVisible(mainActivity, true);
                    return;
                case 17:
                    MainActivity.setSearchVisible(mainActivity, false);
                    return;
                case 18: {
                    MainActivity activity = mainActivity;
                    MainBinding binding = activity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    // Case 19 mirrors this branch with the previous target instead of the next
                    // one.
                    Target next = binding.stationNav.getNaslednji();
                    if (next == null) {
                        return;
                    }
                    // Three outcomes. With the "mejniki" fort and no repository, the marker is
                    // opened. With a repository set, nothing happens. Otherwise, for any other
                    // fort with no repository, the target is opened as an item.
                    boolean showingMarkers = Intrinsics.areEqual(activity.currentFort, "mejniki");
                    String label = next.oznaka;
                    if (showingMarkers && activity.repository == null) {
                        activity.openMilestone(label);
                        return;
                    } else if (activity.repository != null) {
                        return;
                    } else {
                        activity.openItem(label);
                        return;
                    }
                }
                case 19: {
                    MainActivity activity = mainActivity;
                    MainBinding binding = activity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    Target previous = binding.stationNav.getPrejsnji();
                    if (previous == null) {
                        return;
                    }
                    boolean showingMarkers = Intrinsics.areEqual(activity.currentFort, "mejniki");
                    String label = previous.oznaka;
                    if (showingMarkers && activity.repository == null) {
                        activity.openMilestone(label);
                        return;
                    } else if (activity.repository != null) {
                        return;
                    } else {
                        activity.openItem(label);
                        return;
                    }
                }
                case 20: {
                    String[] directions = MainActivity.compassDirections;
                    MainActivity activity = mainActivity;
                    SharedPreferences sharedPreferences = activity.getSharedPreferences("nastavitve", 0);
                    // The "smer_jug" flag defaults to true and is inverted on each click. The
                    // first click on a fresh install stores false. Both the direction text and the
                    // location UI are then refreshed from the new value.
                    boolean south = !sharedPreferences.getBoolean("smer_jug", true);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("smer_jug", south);
                    editor.apply();
                    activity.updateDirectionText();
                    activity.updateLocationUi();
                    return;
                }
                case 21: {
                    MainActivity activity = mainActivity;
                    // Clearing the repository removes the condition that blocks the next and
                    // previous navigation in cases 18 and 19, and updateLocationUi redraws to
                    // match.
                    activity.repository = null;
                    activity.updateLocationUi();
                    return;
                }
                case 22: {
                    MainActivity activity = mainActivity;
                    MapController map = activity.map;
                    if (map == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("karta");
                        throw null;
                    }
                    // If the map style is not loaded, the current base map is loaded again before
                    // region selection starts.
                    if (!map.isStyleLoaded()) {
                        MapController currentMap = activity.map;
                        if (currentMap == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("karta");
                            throw null;
                        }
                        currentMap.loadMap(currentMap.baseMap);
                    }
                    MainBinding binding = activity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    IzbiraObmocjaView regionView = binding.regionView;
                    // Any previous rectangle is dropped and the listener is told with null, so
                    // nothing from an earlier selection survives into the new one.
                    regionView.selection = null;
                    regionView.invalidate();
                    Function1 listener = regionView.listener;
                    if (listener != null) {
                        listener.invoke(null);
                    }
                    MainBinding regionBinding = activity.binding;
                    if (regionBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    // The region view and offline panel are shown, and the route, search, layer
                    // and hint panels are hidden. Each binding read repeats the
                    // uninitialized-property check.
                    regionBinding.regionView.setVisibility(View.VISIBLE);
                    MainBinding offlineBinding = activity.binding;
                    if (offlineBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    offlineBinding.offlinePanel.setVisibility(View.VISIBLE);
                    MainBinding routeBinding = activity.binding;
                    if (routeBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    routeBinding.routePanel.setVisibility(View.GONE);
                    MainBinding searchBinding = activity.binding;
                    if (searchBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    searchBinding.searchPanel.setVisibility(View.GONE);
                    MainBinding layerBinding = activity.binding;
                    if (layerBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    layerBinding.layerPanel.setVisibility(View.GONE);
                    MainBinding hintPanelBinding = activity.binding;
                    if (hintPanelBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    hintPanelBinding.hintPanel.setVisibility(View.GONE);
                    MainBinding hintTextBinding = activity.binding;
                    if (hintTextBinding != null) {
                        hintTextBinding.hintText.setText(Strings.pick("Najprej pomakni in približaj karto, nato s prstom povleci pravokotnik čez območje, ki ga želiš imeti brez povezave.", "First pan and zoom the map, then drag a rectangle with your finger over the area you want offline."));
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                }
                case 23: {
                    String[] directions = MainActivity.compassDirections;
                    MainActivity activity = mainActivity;
                    activity.getClass();
                    // The region list is asked for from the OfflineManager instance for the
                    // application context, not the activity, and the result is passed to the
                    // handler's invoke through ListRegionsCallback.
                    ActivityEventHandler activityEventHandler = new ActivityEventHandler(activity, 0);
                    OfflineManager.Companion companion = OfflineManager.Companion;
                    Context applicationContext = activity.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                    companion.getInstance(applicationContext).listOfflineRegions(new ListRegionsCallback(activityEventHandler::invoke));
                    return;
                }
                case 24: {
                    String[] directions = MainActivity.compassDirections;
                    mainActivity.refreshNodes();
                    return;
                }
                case 25: {
                    MainActivity activity = mainActivity;
                    LatLngBounds bounds = activity.selectionBounds;
                    // The offline-area dialog opens only after a rectangle has been chosen
                    // (selectionBounds set); without one, the click does nothing.
                    if (bounds != null) {
                        float density = activity.getResources().getDisplayMetrics().density;
                        LinearLayout layout = new LinearLayout(activity);
                        layout.setOrientation(1);
                        int sidePadding = (int) (20 * density);
                        int smallPadding = (int) (8 * density);
                        layout.setPadding(sidePadding, smallPadding, sidePadding, 0);
                        EditText nameInput = new EditText(activity);
                        nameInput.setHint(Strings.pick("Ime območja", "Area name"));
                        // The default name adds the current day, month and time in the device
                        // locale. For example, 5 March at 14:07 gives "Območje 5.3. 14:07" in
                        // Slovene or "Area 5.3. 14:07" in English.
                        nameInput.setText(Strings.pick("Območje ", "Area ") + new SimpleDateFormat("d.M. HH:mm", Locale.getDefault()).format(new Date()));
                        layout.addView(nameInput);
                        TextView baseMapsLabel = new TextView(activity);
                        baseMapsLabel.setText(Strings.pick("Podlage za prenos", "Base maps to download"));
                        int topPadding = (int) (12 * density);
                        baseMapsLabel.setPadding(0, topPadding, 0, 0);
                        layout.addView(baseMapsLabel);
                        List blockLayers = MapController.BLOCK_LAYERS;
                        // One checkbox per base-map key, in this order. Only the key equal to the
                        // map's current baseMap starts checked.
                        List<String> baseMaps = l2.k_2.m0(new String[]{"osm", "otm", "gurs-dof", "gurs-topo", "gurs-lidar", "svf", "svf-hr", "svf-fvg", "svf-fr", "svf-bz"});
                        ArrayList<CheckBox> checkBoxes = new ArrayList<>(l2.l_2.q0(baseMaps));
                        for (String baseMap : baseMaps) {
                            CheckBox checkBox = new CheckBox(activity);
                            checkBox.setText(Strings.baseMapLabel(baseMap));
                            MapController map = activity.map;
                            if (map == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("karta");
                                throw null;
                            }
                            checkBox.setChecked(baseMap.equals(map.baseMap));
                            layout.addView(checkBox);
                            checkBoxes.add(checkBox);
                        }
                        TextView zoomLabel = new TextView(activity);
                        zoomLabel.setPadding(0, topPadding, 0, 0);
                        SeekBar seekBar = new SeekBar(activity);
                        // The seek bar runs from 0 to 8 and starts at 6. Its meaning and the text
                        // shown in zoomLabel are set by updateDownloadEstimate and the listeners
                        // below.
                        seekBar.setMax(8);
                        seekBar.setProgress(6);
                        TextView estimateText = new TextView(activity);
                        estimateText.setPadding(0, (int) (10 * density), 0, smallPadding);
                        estimateText.setTextSize(12.0f);
                        layout.addView(zoomLabel);
                        layout.addView(seekBar);
                        layout.addView(estimateText);
                        // The checkbox and seek-bar listeners receive the same views, keys, boxes
                        // and bounds. A change to either refreshes the same label and estimate.
                        BaseMapCheckListener baseMapCheckListener = new BaseMapCheckListener(seekBar, zoomLabel, estimateText, baseMaps, checkBoxes, bounds);
                        Iterator it = checkBoxes.iterator();
                        while (it.hasNext()) {
                            ((CheckBox) it.next()).setOnCheckedChangeListener(baseMapCheckListener);
                        }
                        seekBar.setOnSeekBarChangeListener(new ProgressBoundsListener(seekBar, zoomLabel, estimateText, baseMaps, checkBoxes, bounds));
                        // Fills the label and estimate once before the dialog opens, since neither
                        // listener fires until the user changes something.
                        MainActivity.updateDownloadEstimate(seekBar, zoomLabel, estimateText, baseMaps, checkBoxes, bounds);
                        F1.e_2 builder = new F1.e_2(activity);
                        String title = Strings.pick("Območje brez povezave", "Offline area");
                        g.d_2 params = (g.d_2) builder.M;
                        params.d = title;
                        ScrollView scrollView = new ScrollView(activity);
                        scrollView.addView(layout);
                        params.r = scrollView;
                        builder.h(Strings.pick("Prekliči", "Cancel"), null);
                        builder.i(Strings.pick("Prenesi", "Download"), null);
                        // The download listener is set on the built dialog's button rather than
                        // through the builder. It takes the dialog itself plus all inputs, which
                        // exist only after the dialog is built.
                        AlertDialog dialog = builder.j();
                        dialog.getButton(-1).setOnClickListener(new DownloadRegionClickListener(activity, dialog, nameInput, bounds, seekBar, zoomLabel, estimateText, baseMaps, checkBoxes));
                        return;
                    }
                    return;
                }
                case 26: {
                    MainActivity activity = mainActivity;
                    MainBinding binding = activity.binding;
                    if (binding != null) {
                        // Passes true when the list panel is not visible, and false when it is
                        // visible.
                        activity.updateMapButton(binding.listPanel.getVisibility() != View.VISIBLE);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                }
                case 27: {
                    MainActivity activity = mainActivity;
                    // The terrain helper is created on first use and cached in the activity's
                    // locationFinder field, so later clicks reuse the same instance, controller
                    // and container.
                    DnevnikBinding terrain3d = activity.locationFinder;
                    if (terrain3d == null) {
                        MapController mapController = activity.map;
                        if (mapController == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("karta");
                            throw null;
                        }
                        MainBinding mainBinding = activity.binding;
                        if (mainBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("b");
                            throw null;
                        }
                        FrameLayout mapContainer = mainBinding.mapContainer;
                        terrain3d = new DnevnikBinding();
                        terrain3d.activity = activity;
                        terrain3d.controller = mapController;
                        terrain3d.container = mapContainer;
                        activity.locationFinder = terrain3d;
                    }
                    WebView webView = terrain3d.webView;
                    boolean shown = webView != null;
                    FrameLayout frameLayout = terrain3d.container;
                    MapController map = terrain3d.controller;
                    // The click toggles the 3D view. An existing WebView is unhooked from the
                    // map's terrainCleanup, removed, destroyed and cleared; without one, a new
                    // WebView is created.
                    if (shown) {
                        if (webView != null) {
                            map.terrainCleanup = null;
                            frameLayout.removeView(webView);
                            webView.destroy();
                            terrain3d.webView = null;
                        }
                    } else if (webView == null) {
                        WebView newWebView = new WebView(terrain3d.activity);
                        WebSettings settings = newWebView.getSettings();
                        settings.setJavaScriptEnabled(true);
                        settings.setDomStorageEnabled(true);
                        // JavaScript and DOM storage are enabled, file access is turned off, and
                        // page events go through AssetWebViewClient. A JsBridge is exposed to page
                        // scripts under the name "Android".
                        settings.setAllowFileAccess(false);
                        newWebView.setBackgroundColor(-3155748);
                        newWebView.setWebViewClient(new AssetWebViewClient(terrain3d));
                        newWebView.addJavascriptInterface(new JsBridge(terrain3d), "Android");
                        double[] cameraState = map.getCameraState();
                        // The WebView is inserted at child index 1 of the map container, so it
                        // sits above the first child and below any later ones.
                        frameLayout.addView(newWebView, 1, new FrameLayout.LayoutParams(-1, -1, 48));
                        terrain3d.webView = newWebView;
                        DnevnikBinding host = terrain3d;
                        // While the view exists, the map's terrainCleanup forwards each JSON value
                        // to window.nastaviPodlage in the page, if defined. The callback checks
                        // host.webView, so it does nothing once the view has been cleared.
                        map.terrainCleanup = json -> {
                            WebView terrainView = host.webView;
                            if (terrainView != null) {
                                terrainView.evaluateJavascript("window.nastaviPodlage && window.nastaviPodlage(" + json + ")", null);
                            }
                            return kotlin.Unit.INSTANCE;
                        };
                        // The start point comes from cameraState in the order lat, lon, zoom,
                        // bearing. For example, {46.0, 13.6, 12.0, 90.0} gives
                        // lat=46.0&lon=13.6&zoom=12.0&bearing=90.0.
                        newWebView.loadUrl("https://appassets.local/web/terrain3d.html?lat=" + cameraState[0] + "&lon=" + cameraState[1] + "&zoom=" + cameraState[2] + "&bearing=" + cameraState[3]);
                    }
                    // The button style is derived from whether a WebView now exists, so it matches
                    // the state after the toggle in either direction.
                    boolean active = terrain3d.webView != null;
                    MainBinding binding = activity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    Drawable drawable;
                    if (active) {
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setShape(1);
                        gradientDrawable.setColor(f0.b_2.a(activity, 2131034883));
                        drawable = gradientDrawable;
                    } else {
                        drawable = ContextCompat.getDrawable(activity, 2131165308);
                    }
                    binding.terrainButton.setBackground(drawable);
                    binding.terrainButton.setBackgroundTintList(null); // the button's own tint would cover both states
                    MainBinding buttonBinding = activity.binding;
                    if (buttonBinding != null) {
                        buttonBinding.terrainButton.setTextColor(f0.b_2.a(activity, active ? 2131034882 : 2131034218));
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                }
                case 28: {
                    String[] directions = MainActivity.compassDirections;
                    // Always passes false, unlike case 26, which derives the value from the list
                    // panel's visibility.
                    mainActivity.updateMapButton(false);
                    return;
                }
                default: {
                    MainActivity activity = mainActivity;
                    // Clears the collected photo URIs and then recomputes the measurement from the
                    // empty list.
                    activity.photoUris.clear();
                    activity.updateMeasurement();
                    return;
                }
            }
        }
    }
