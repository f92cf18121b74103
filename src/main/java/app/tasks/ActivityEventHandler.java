/*
 * Acts as one callback object for MainActivity whose kind, fixed at construction, picks what
 * invoke does. The kinds cover handing a list to a UI-thread task, applying compass readings,
 * loading the previous point, showing a milestone or a reported-location dialog, opening targets,
 * turning a screen rectangle into map bounds, and opening table rows in the list, on the map or in
 * a description dialog. invoke casts its argument to the type the chosen kind expects, so pairing
 * a kind with the wrong argument type fails with a ClassCastException. Every branch returns Unit,
 * and row work that needs loading is handed to coroutines instead of running inline.
 */
package app.tasks;

import android.view.View;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.geometry.LatLngBounds;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.Projection;

import dialog.AlertParams;
import app.fort.api.Node;
import app.databinding.MainBinding;
import collections.Joining;
import kotlin.collections.CollectionsKt;
import coroutines.CoroutineBuilders;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import dialog.AlertDialogBuilder;
import kotlin.jvm.functions.Function1;
import util.Format;
import app.tasks2.ProxyAcceptor;
import app.util.Strings;
import app.fort.Journal;
import si.pelravia.mejniki.ui.MainActivity;
import text.CharReplace;
import text.StringOps;

public final class ActivityEventHandler implements Function1 {
    /**
     * Selects the branch in invoke; values 0 through 10 have their own cases and any other value
     * falls through to the description-dialog branch.
     */
    public final int kind;
    public final MainActivity activity;

    public ActivityEventHandler(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                List seznam = (List) obj;
                // The list goes to a ProxyAcceptor posted with runOnUiThread, so that work happens
                // on the UI thread even when this callback does not.
                this.activity.runOnUiThread(new ProxyAcceptor(this.activity, seznam, 20));
                break;
            }
            case 1: {
                float f = ((Float) obj).floatValue();
                MainActivity mainActivity = this.activity;
                // The azimuth is stored first so the arrow rotation further down reads the new
                // value, not the previous one.
                mainActivity.deviceAzimuth = f;
                MainBinding mainBinding = mainActivity.binding;
                mainBinding.compass.setAzimutNaprave(f);
                if (mainActivity.currentTab == DataMode.KARTA) {
                    MapController mapController = mainActivity.map;
                    // The map marker is redrawn only when the reading moved at least 1.5 degrees
                    // from the last applied bearing; with bearing 10.0 a reading of 11.0 is
                    // skipped, while 11.6 is applied and becomes the new bearing.
                    if (!(Math.abs(f - mapController.bearing) < 1.5f)) {
                        mapController.bearing = f;
                        mapController.updateUserMarker();
                    }
                }
                MainBinding mainBinding2 = mainActivity.binding;
                if (mainBinding2.navigationPanel.getVisibility() == View.VISIBLE) {
                    MainBinding mainBinding3 = mainActivity.binding;
                    // The arrow shows the heading relative to where the device points:
                    // headingDegrees 90 with azimuth 30 gives a rotation of 60 degrees.
                    mainBinding3.directionArrow.setRotation(mainActivity.headingDegrees - mainActivity.deviceAzimuth);
                }
                break;
            }
            case 2:
                this.activity.loadPreviousPoint(((Boolean) obj).booleanValue());
                break;
            case 3:
                this.activity.loadPreviousPoint(((Boolean) obj).booleanValue());
                break;
            case 4: {
                Milestone mejnik = (Milestone) obj;
                this.activity.showMilestone(mejnik);
                break;
            }
            case 5: {
                ReportedPoint tocka = (ReportedPoint) obj;
                // Keeps only the first 16 characters of enteredAt and turns each 'T' into a space,
                // so a timestamp written with a 'T' separator reads with a space and nothing past
                // the sixteenth character.
                String reportedAt = CharReplace.replace(StringOps.take(16, tocka.enteredAt), 'T', ' ');
                String str = tocka.sector;
                String str2 = tocka.milestone;
                String strPick = Strings.pick("Sektor/mejnik: " + str + "/" + str2, "Sector/marker: " + str + "/" + str2);
                Object[] formatArgs = {Float.valueOf(tocka.accuracyMeters)};
                // "%.1f" rounds the accuracy to one decimal, so 3.46 becomes "3.5"; String.format
                // uses the default locale, so the decimal separator follows it.
                String str3 = String.format("%.1f", Arrays.copyOf(formatArgs, 1));
                String accuracyText = Format.concat("Natančnost: ", str3, " m");
                Object[] formatArgs2 = {Float.valueOf(tocka.accuracyMeters)};
                String str4 = String.format("%.1f", Arrays.copyOf(formatArgs2, 1));
                // The list is mutable so the optional user line can be appended below; the first
                // three lines are always shown.
                Collection lines = CollectionsKt.mutableListOf(new String[] {
                        strPick,
                        Strings.pick(accuracyText, "Accuracy: " + str4 + " m"),
                        Strings.pick("Javljeno: ".concat(reportedAt), "Reported: ".concat(reportedAt))});
                String str5 = tocka.user;
                if (str5 != null) {
                    lines.add(Strings.pick("Uporabnik: ".concat(str5), "User: ".concat(str5)));
                }
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this.activity);
                String strPick2 = Strings.pick("Javljena lokacija", "Reported location");
                AlertParams alertParams = (AlertParams) alertDialogBuilder.params;
                alertParams.title = strPick2;
                // The lines are joined with newlines into the message, and the close button has no
                // listener, so pressing it only dismisses the dialog.
                alertParams.message = Joining.joinToString(lines, "\n", null, null, null, 62);
                alertDialogBuilder.positiveButton(Strings.pick("Zapri", "Close"), null);
                alertDialogBuilder.show();
                break;
            }
            case 6: {
                String kljuc = (String) obj;
                this.activity.openByKey(kljuc);
                break;
            }
            case 7: {
                Target c = (Target) obj;
                MainActivity mainActivity2 = this.activity;
                // Nothing happens when a repository is set; otherwise the target's oznaka goes to
                // openMilestoneTarget when the current fort is "mejniki" and to openTarget for any
                // other fort.
                boolean milestones = Objects.equals(mainActivity2.currentFort, "mejniki");
                String zdrmId = c.oznaka;
                if (milestones && mainActivity2.repository == null) {
                    mainActivity2.openMilestoneTarget(zdrmId);
                } else if (mainActivity2.repository == null) {
                    mainActivity2.openTarget(zdrmId);
                }
                break;
            }
            case 8: {
                RectF rectF = (RectF) obj;
                LatLngBounds bounds = null;
                MainBinding mainBinding4 = this.activity.binding;
                // The area button is enabled exactly when a rectangle was given; a null rectangle
                // also clears selectionBounds.
                mainBinding4.areaButton.setEnabled(rectF != null);
                MainActivity mainActivity3 = this.activity;
                if (rectF != null) {
                    MapController mapController2 = mainActivity3.map;
                    MapLibreMap mapLibreMap = mapController2.map;
                    // If the map or its projection is not ready, bounds stays null even though the
                    // button was just enabled.
                    if (mapLibreMap != null) {
                        Projection projection = mapLibreMap.getProjection();
                        if (projection != null) {
                            // the rectangle's bottom-left and top-right screen corners
                            LatLng southWest = projection.fromScreenLocation(new PointF(rectF.left, rectF.bottom));
                            LatLng northEast = projection.fromScreenLocation(new PointF(rectF.right, rectF.top));
                            // The bounds are built from north latitude, east longitude, south
                            // latitude and west longitude in that order, so the two converted
                            // corners must not be swapped.
                            bounds = LatLngBounds.Companion.from(northEast.getLatitude(), northEast.getLongitude(),
                                    southWest.getLatitude(), southWest.getLongitude());
                        }
                    }
                }
                mainActivity3.selectionBounds = bounds;
                break;
            }
            case 9: {
                TableRow v = (TableRow) obj;
                if (v.isGroup) {
                    // A group row is opened by pushing a Node for it onto the end of itemCache and
                    // reloading the list, instead of starting any coroutine.
                    this.activity.itemCache.addLast(new Node(v.id, v.name, v.type, 1, null, null, null, null, false, 1008, 0));
                    this.activity.reloadList(false);
                } else {
                    // For a non-group row the id is kept in pendingScrollId, the view is logged,
                    // and openPointTask runs in a coroutine launched on the scope from S_2.e for
                    // this activity.
                    this.activity.pendingScrollId = v.id;
                    Journal.instance.logInfo(this.activity, "Pogled: " + BorderLabels.INSTANCE.typeLabel(v.type) + " " + v.name + " " + v.zdrmId);
                    CoroutineBuilders.launch(androidx.lifecycle.S_2.e(this.activity), null, null, (scope, cont) -> OpenPointTaskKt.openPointTask(v, this.activity, (Continuation) cont), 3);
                }
                break;
            }
            case 10: {
                TableRow v2 = (TableRow) obj;
                // Switches to the map tab first; rows typed "objekt" are then shown by
                // ShowObjectOnMapJob and all other rows by markerCameraMover, each in its own
                // coroutine.
                this.activity.switchView(DataMode.KARTA);
                Journal.instance.logInfo(this.activity, "Pogled: karta ← " + v2.name + " " + v2.zdrmId);
                if (v2.type.equals("objekt")) {
                    CoroutineBuilders.launch(androidx.lifecycle.S_2.e(this.activity), null, null, (scope, cont) -> new ShowObjectOnMapJob(this.activity, v2).run((Continuation) cont), 3);
                } else {
                    CoroutineBuilders.launch(androidx.lifecycle.S_2.e(this.activity), null, null, (scope, cont) -> MarkerCameraMoverKt.markerCameraMover(v2, this.activity, (Continuation) cont), 3);
                }
                break;
            }
            default: {
                TableRow v3 = (TableRow) obj;
                // Any kind not matched above lands here and treats the argument as a TableRow
                // whose description DescriptionDialogLoader loads in a coroutine.
                CoroutineBuilders.launch(androidx.lifecycle.S_2.e(this.activity), null, null, (scope, cont) -> new DescriptionDialogLoader(this.activity, v3).invoke((Continuation) cont), 3);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
