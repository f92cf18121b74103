/*
 * Recomputes the download size estimate whenever a base map checkbox is toggled, by passing the
 * slider, both labels, the base map list, the size list and the region bounds it was built with to
 * MainActivity.updateDownloadEstimate.
 */
package app.tasks;

import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.maplibre.android.geometry.LatLngBounds;

import kotlin.jvm.internal.Intrinsics;
import si.pelravia.mejniki.ui.MainActivity;

public final class BaseMapCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final List baseMaps;
    public final TextView maxLabel;
    public final TextView minLabel;
    public final LatLngBounds bounds;
    public final SeekBar slider;
    public final ArrayList sizes;

    public BaseMapCheckListener(SeekBar seekBar, TextView textView, TextView textView2, List list, ArrayList arrayList, LatLngBounds latLngBounds) {
        this.slider = seekBar;
        this.minLabel = textView;
        this.maxLabel = textView2;
        this.baseMaps = list;
        this.sizes = arrayList;
        this.bounds = latLngBounds;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
        // The new checked state z is not read here; updateDownloadEstimate works from the stored
        // views and lists, and its boolean result is discarded.
        MainActivity.updateDownloadEstimate(this.slider, this.minLabel, this.maxLabel, this.baseMaps, this.sizes, this.bounds);
    }
}
