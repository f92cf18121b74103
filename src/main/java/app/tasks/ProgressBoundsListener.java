/*
 * Recomputes the download estimate whenever the seek bar's progress changes. It passes the
 * captured seek bar, both labels, the item list, the point list and the map bounds to
 * MainActivity.updateDownloadEstimate.
 */
package app.tasks;

import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.maplibre.android.geometry.LatLngBounds;

import si.pelravia.mejniki.ui.MainActivity;

/**
 * Posodabljanje ocene ob premiku drsnika.
 */
public final class ProgressBoundsListener implements SeekBar.OnSeekBarChangeListener {
    public final LatLngBounds bounds;
    public final ArrayList points;
    public final List items;
    public final TextView endLabel;
    public final TextView startLabel;
    public final SeekBar seekBar;

    public ProgressBoundsListener(SeekBar seekBar, TextView textView, TextView textView2, List list, ArrayList arrayList, LatLngBounds latLngBounds) {
        this.seekBar = seekBar;
        this.startLabel = textView;
        this.endLabel = textView2;
        this.items = list;
        this.points = arrayList;
        this.bounds = latLngBounds;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Runs for user drags and for programmatic setProgress alike, since fromUser is not
        // checked; the arguments are the values captured at construction, not the callback's
        // parameters.
        MainActivity.updateDownloadEstimate(this.seekBar, this.startLabel, this.endLabel, this.items, this.points, this.bounds);
    }

    /**
     * Touch start and stop need no work, because every progress step already triggers a
     * recalculation.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
