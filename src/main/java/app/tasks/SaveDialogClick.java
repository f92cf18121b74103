/*
 * Handles confirmation of the dialog shown when tracking stops. It records an analytics action,
 * resets the shared session state and hides the live track on the map. A non-empty set of points
 * is saved as a new Track with a random UUID, the entered name and the start timestamp. The
 * tracking button and the track layers are refreshed in every case.
 */
package app.tasks;

import android.content.DialogInterface;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import si.pelravia.mejniki.ui.MainActivity;
import si.pelravia.mejniki.ui.SledService;
import app.fort.Journal;
import app.fort.RunState;
import app.fort.SessionState;
import app.fort.Track;
import app.tasks.Analytics;
import util.Format;
import app.strings.StringUtils;

public final class SaveDialogClick implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final ArrayList points;
    public final EditText nameField;
    public final long timestamp;

    public SaveDialogClick(MainActivity mainActivity, ArrayList arrayList, EditText editText, long j) {
        RunState runState = SessionState.state;
        this.activity = mainActivity;
        this.points = arrayList;
        this.nameField = editText;
        this.timestamp = j;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        RunState runState = SessionState.state;
        String[] strArr = MainActivity.compassDirections;
        int i2 = SledService.MARKER;
        MainActivity mainActivity = this.activity;
        Analytics.sendAction(mainActivity, "sled.stop");
        // The session is reset before saving, whether or not there are points.
        SessionState.reset();
        MapController map = mainActivity.map;
        map.showTrack(false);
        ArrayList arrayList = this.points;
        // With no points nothing is saved, but the UI is still updated below.
        if (!arrayList.isEmpty()) {
            String h = Format.textOf(this.nameField);
            // an unnamed track is named after the current date and time
            if (StringUtils.isBlank(h)) {
                // The fallback name uses the pattern year-month-day hour:minute in the device's
                // default locale.
                h = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
            }
            // A fresh random id is made for each save, so saving again creates a separate track.
            String uuid = UUID.randomUUID().toString();
            Journal.saveTrack(mainActivity, new Track(uuid, h, this.timestamp, arrayList));
        }
        mainActivity.updateTrackingButton();
        mainActivity.refreshTrackLayers();
    }
}
