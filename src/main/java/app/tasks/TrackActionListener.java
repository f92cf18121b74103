/*
 * Handles clicks for several controls of the main screen, with an action code fixed at
 * construction choosing the behaviour. Code 0 drops the last picked photo, 1 and 2 clear or set
 * area mode, 3 reacts to SessionState.state, and 4 asks whether to save the recorded track. Any
 * other code tears down the navigation display. Branches read or change fields of the MainActivity
 * the listener was built with, and codes 0 to 2 end with refreshUi so the screen shows the change.
 */
package app.tasks;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import androidx.core.content.ContextCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.maplibre.android.maps.Style;
import org.maplibre.android.style.sources.GeoJsonSource;

import util.Format;
import app.tasks.Analytics;
import app.databinding.MainBinding;
import app.fort.RunState;
import app.fort.SessionState;
import app.fort.Journal;
import app.util.Strings;

import si.pelravia.mejniki.ui.MainActivity;
import si.pelravia.mejniki.ui.SledService;

public final class TrackActionListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int action;

    public TrackActionListener(MainActivity activity) {
        // The one-argument constructor always builds a listener for action 3.
        this.action = 3;
        RunState state01 = SessionState.state;
        this.activity = activity;
    }

    public TrackActionListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                MainActivity activity = this.activity;
                // An empty list is left alone; otherwise the element at the last index is removed,
                // so three photos leave two.
                if (!activity.photoUris.isEmpty()) {
                    ArrayList photoUris = activity.photoUris;
                    photoUris.remove(CollectionsKt.getLastIndex(photoUris));
                }
                activity.refreshUi();
                break;
            case 1:
                MainActivity activity1 = this.activity;
                activity1.areaMode = false;
                activity1.refreshUi();
                break;
            case 2:
                MainActivity activity2 = this.activity;
                activity2.areaMode = true;
                activity2.refreshUi();
                break;
            case 3:
                RunState state02 = SessionState.state;
                MainActivity activity3 = this.activity;
                String[] directions = MainActivity.compassDirections;
                int ordinal = SessionState.state.ordinal();
                // Ordinal 0 needs fine location. checkSelfPermission returns 0 when the permission
                // is granted, so any other value means it is not.
                if (ordinal == 0) {
                    if (ContextCompat.checkSelfPermission(activity3, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                        // downloadRunning is set before the request, and fine and coarse location
                        // are asked for together.
                        activity3.downloadRunning = true;
                        activity3.permissionLauncher.launch(new String[]{"android.permission.ACCESS_FINE_LOCATION",
                                "android.permission.ACCESS_COARSE_LOCATION"});
                        return;
                    } else {
                        // When the permission is already granted, this path goes straight to
                        // showNodes.
                        activity3.showNodes();
                        return;
                    }
                }
                if (ordinal == 1) {
                    int id = SledService.notificationId;
                    // Ordinals 1 and 2 only report an analytics action here.
                    Analytics.sendAction(activity3, "sled.pavza");
                    break;
                } else if (ordinal == 2) {
                    int id2 = SledService.notificationId;
                    Analytics.sendAction(activity3, "sled.nadaljuj");
                    break;
                } else {
                    // Any ordinal above 2 throws, so a new state value needs its own branch here.
                    throw new kotlin.NoWhenBranchMatchedException();
                }
            case 4:
                String[] directions2 = MainActivity.compassDirections;
                MainActivity activity4 = this.activity;
                activity4.getClass();
                RunState state03 = SessionState.state;
                float density = activity4.getResources().getDisplayMetrics().density;
                EditText editText = new EditText(activity4);
                // The name field starts as the current time in the device locale, formatted to the
                // minute. It is fully selected on focus, so typing replaces it.
                String stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
                Intrinsics.checkNotNullExpressionValue(stamp, "format(...)");
                editText.setText(stamp);
                editText.setSelectAllOnFocus(true);
                editText.setSingleLine();
                FrameLayout container = new FrameLayout(activity4);
                // Padding scales with density: at density 2, the sides get 40 px and the top gets
                // 16 px.
                int padPx = (int) (20 * density);
                container.setPadding(padPx, (int) (8 * density), padPx, 0);
                container.addView(editText);
                // The segment list, start time and distance are taken when the dialog opens. The
                // distance in the message and the start time given to the save handler do not
                // change while the dialog is showing.
                final ArrayList zbrani = SessionState.nonEmptySegments();
                final long startTime = SessionState.startTime;
                final double distance = SessionState.distance;
                // The neutral button has no listener, so it only closes the dialog.
                new MaterialAlertDialogBuilder(activity4).setTitle(Strings.pick("Shrani sled?", "Save track?"))
                        .setMessage(Strings.pick(
                                Format.concat("Prehojeno: ", Journal.formatDistance(distance), ". Ime sledi:"),
                                "Distance: " + Journal.formatDistance(distance) + ". Track name:"
                        ))
                        .setView(container)
                        .setPositiveButton(Strings.pick("Shrani", "Save"),
                                new SaveDialogClick(activity4, zbrani, editText, startTime))
                        .setNegativeButton(Strings.pick("Zavr\u017ei", "Discard"), new DiscardListener(activity4, 0))
                        .setNeutralButton(Strings.pick("Nadaljuj snemanje", "Keep recording"), null).show();
                return;
            default:
                MainActivity activity5 = this.activity;
                MapController map = activity5.map;
                // map and binding must already be initialised; an unset one throws
                // UninitializedPropertyAccessException naming the property.
                if (map == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("karta");
                    throw null;
                }
                // This branch clears the selection, empties the navigacija source, drops the
                // bearing listener and hides the panel. The source is emptied only when a style is
                // loaded and contains that source.
                map.selectedMilestone = null;
                Style style = map.style;
                if (style != null) {
                    GeoJsonSource source = (GeoJsonSource) style.getSourceAs("navigacija");
                    if (source != null) {
                        // An empty FeatureCollection removes every drawn feature while keeping the
                        // source in the style.
                        source.setGeoJson("{\"type\":\"FeatureCollection\",\"features\":[]}");
                    }
                }
                MapController map2 = activity5.map;
                if (map2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("karta");
                    throw null;
                }
                map2.bearingListener = null;
                MainBinding binding = activity5.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                binding.navigationPanel.setVisibility(View.GONE);
                break;
        }
    }
}
