/*
 * Starts an offline map download for a chosen area when the confirm button is clicked. It first
 * re-runs the size estimate as a gate and refuses while offline mode is on. Otherwise it closes
 * the setup dialog, opens a progress dialog and asks the MapLibre OfflineManager to create one
 * tile-pyramid region per selected base map. All regions share one id, one DownloadJob and one set
 * of counters, and the Cancel button reaches the job through a shared holder.
 */
package app.tasks;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.maplibre.android.geometry.LatLngBounds;
import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineTilePyramidRegionDefinition;

import app.fort.DownloadJob;
import app.fort.RegionCreateCallback;
import kotlin.ResultKt;
import dialog.AlertDialogBuilder;
import util.Format;
import dialog.AlertParams;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.jvm.internal.Intrinsics;
import si.pelravia.mejniki.ui.MainActivity;
import kotlin.text.Charsets;
import app.strings.StringUtils;
import app.util.Strings;

public final class DownloadRegionClickListener implements View.OnClickListener {
    public final List baseMaps;
    public final TextView maxLabel;
    public final TextView minLabel;
    public final EditText nameInput;
    public final LatLngBounds bounds;
    public final MainActivity activity;
    public final AlertDialog dialog;
    public final SeekBar sizeSlider;
    public final ArrayList sizes;

    public DownloadRegionClickListener(MainActivity mainActivity, AlertDialog alertVar, EditText editText, LatLngBounds latLngBounds, SeekBar seekBar, TextView textView, TextView textView2, List list, ArrayList arrayList) {
        this.activity = mainActivity;
        this.dialog = alertVar;
        this.nameInput = editText;
        this.bounds = latLngBounds;
        this.sizeSlider = seekBar;
        this.minLabel = textView;
        this.maxLabel = textView2;
        this.baseMaps = list;
        this.sizes = arrayList;
    }

    @Override
    public final void onClick(View it) {
        try {
            MainActivity mainActivity = this.activity;
            AlertDialog alertDialog = this.dialog;
            EditText nameInput = this.nameInput;
            LatLngBounds bounds = this.bounds;
            SeekBar sizeSlider = this.sizeSlider;
            TextView textView = this.minLabel;
            TextView textView2 = this.maxLabel;
            List baseMaps = this.baseMaps;
            ArrayList sizes = this.sizes;
            String string = nameInput.getText().toString();

            String pick = Strings.pick("Izberi vsaj eno podlago in ustrezno velikost.", "Choose at least one base map and a suitable size.");

            // Only a true result lets the download go ahead; on false the setup dialog stays open
            // and the user is asked to pick a base map and size.
            boolean updateDownloadEstimate = MainActivity.updateDownloadEstimate(sizeSlider, textView, textView2, baseMaps, sizes, bounds);
            if (!updateDownloadEstimate) {
                Toast.makeText(mainActivity, pick, Toast.LENGTH_LONG).show();
                return;
            }
            // Downloading is refused while Analytics.offlineMode is set, and the setup dialog
            // stays open in this branch.
            if (Analytics.offlineMode) {
                String pick2 = Strings.pick("Za prenos izklopi na\u010din brez povezave.", "Turn off offline mode to download.");
                Toast.makeText(mainActivity, pick2, Toast.LENGTH_LONG).show();
            } else {
                alertDialog.dismiss();
                String ime;
                // A blank name falls back to the generic area label, which then appears in the
                // dialog title and in the region metadata.
                if (StringUtils.isBlank(string)) {
                    ime = Strings.pick("Obmo\u010dje", "Area");
                } else {
                    ime = string;
                }
                ArrayList selected = MainActivity.checkedItems(baseMaps, sizes);
                // The slider starts at zoom 10, so progress 0 gives zMax 10 and progress 6 gives
                // zMax 16; the region always begins at zoom 8.
                int zMax = sizeSlider.getProgress() + 10;
                float density = mainActivity.getResources().getDisplayMetrics().density;
                LinearLayout layout = new LinearLayout(mainActivity);
                layout.setOrientation(1);
                // Padding is given in dp and scaled to pixels, e.g. 20 dp at density 2.0 becomes
                // 40 px.
                int pad = (int) (20 * density);
                int padTop = (int) (16 * density);
                int padBottom = (int) (4 * density);
                layout.setPadding(pad, padTop, pad, padBottom);

                ProgressBar progress = new ProgressBar(mainActivity, null, android.R.attr.progressBarStyleHorizontal);
                // The bar uses a 0 to 1000 scale instead of the default 100.
                progress.setMax(1000);
                TextView status = new TextView(mainActivity);
                status.setText(Strings.pick("Priprava \u2026", "Preparing \u2026"));
                status.setPadding(0, (int) (8 * density), 0, 0);
                layout.addView(progress);
                layout.addView(status);

                // Stays empty until every region request has been issued; the Cancel handler gets
                // this holder, so it sees the job only after the loop below finishes.
                ObjectRef cancelHolder = new ObjectRef();

                AlertDialogBuilder builder = new AlertDialogBuilder(mainActivity);

                AlertParams params = (AlertParams) builder.params;
                params.title = Strings.pick("Prenos: " + ime, "Downloading: " + ime);
                params.customView = layout;
                // Back presses and touches outside do not close the progress dialog.
                params.cancelable = false;

                builder.setNegativeButton(Strings.pick("Prekli\u010di", "Cancel"), null);
                AlertDialog progressDialog = builder.show();
                // The listener is replaced after show() because a listener given to the builder is
                // followed by an automatic dismiss; on the negative button (-2), ClickHandler
                // decides what happens using the job holder and activity.
                progressDialog.getButton(-2).setOnClickListener(new ClickHandler(cancelHolder, progressDialog, mainActivity));

                // One updater drives the bar and status text, the other the dialog title with the
                // area name; both go to every region callback.
                MainProgressUpdater updateProgress = new MainProgressUpdater(mainActivity, progress, status, 0);

                MainProgressUpdater updateDialogTitle = new MainProgressUpdater(mainActivity, progressDialog, ime, 1);

                LatLngBounds meje = bounds;

                Intrinsics.checkNotNullParameter(meje, "meje");
                // The manager is obtained with the application context, and the tile count limit
                // of 2,000,000 is set before any region is created.
                OfflineManager manager = OfflineManager.Companion.getInstance(mainActivity.getApplicationContext());

                long limit = 2000000;
                manager.setOfflineMapboxTileCountLimit(limit);
                int minZoom = 8;
                // One random id per click goes into every region's metadata and ties the
                // per-base-map regions of this download together.
                String id = UUID.randomUUID().toString();
                Intrinsics.checkNotNullExpressionValue(id, "toString(...)");

                // The same lists, map, set, counter and error holder are passed to every callback
                // created in the loop, so state is pooled across all base maps.
                ArrayList regions = new ArrayList();
                DownloadJob job = new DownloadJob(regions);
                HashMap sizes2 = new HashMap();
                HashSet doneTiles = new HashSet();

                ObjectRef errorHolder = new ObjectRef();

                int i = 0;
                IntRef counter = new IntRef();

                for (String podlaga : (ArrayList<String>) selected) {
                    String style = Format.join("https://maps.example/stili/", podlaga, ".json");

                    OfflineTilePyramidRegionDefinition def = new OfflineTilePyramidRegionDefinition(style, meje, minZoom, zMax, 1.0F);

                    JSONObject meta = new JSONObject();
                    meta.put("id", id);
                    meta.put("ime", ime);
                    meta.put("podlaga", podlaga);
                    meta.put("zMin", minZoom);
                    meta.put("zMax", zMax);
                    meta.put("n", meje.latitudeNorth);
                    meta.put("s", meje.latitudeSouth);
                    meta.put("e", meje.longitudeEast);
                    meta.put("w", meje.longitudeWest);
                    // Metadata records id, name, base map, zoom range, the four bounds edges and
                    // the creation time in milliseconds, stored as UTF-8 JSON bytes.
                    meta.put("cas", System.currentTimeMillis());
                    String meta2 = meta.toString();
                    Intrinsics.checkNotNullExpressionValue(meta2, "toString(...)");
                    byte[] bytes = meta2.getBytes(Charsets.UTF_8);
                    Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");

                    RegionCreateCallback callback = new RegionCreateCallback(regions, counter, sizes2, doneTiles, updateProgress, selected, job, errorHolder, updateDialogTitle);
                    // Region creation is asynchronous; results arrive in the callback, so this
                    // loop only queues the requests.
                    manager.createOfflineRegion(def, bytes, callback);
                }
                cancelHolder.element = job;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
