/*
 * Receives a new latitude and longitude. Once previousRef holds a value, it writes them into
 * shared refs, raises changedFlag, and asks BlockEditorSetup to move the marker and refresh the
 * hint label. The ObjectRef and BooleanRef fields are shared with other closures, so values
 * written here are what the later calls, and any other holder of the same refs, read.
 */
package app.tasks;

import kotlin.jvm.internal.Ref.ObjectRef;

import kotlin.jvm.internal.Ref.BooleanRef;

import android.view.View;
import android.widget.TextView;

import si.pelravia.mejniki.ui.MainActivity;

public final class MapPositionUpdater implements y2.p_2 {
    public final ObjectRef previousRef;
    public final ObjectRef latRef;
    public final ObjectRef lonRef;
    public final BooleanRef changedFlag;
    public final AzimuthDialView mapView;
    public final View container;
    public final MainActivity activity;
    public final ObjectRef altRef;
    public final float scale;
    public final TextView label;

    public MapPositionUpdater(ObjectRef previousRef, ObjectRef latRef, ObjectRef lonRef, BooleanRef changedFlag, AzimuthDialView azimuthDialView, View view, MainActivity mainActivity, ObjectRef altRef, float f, TextView textView) {
        this.previousRef = previousRef;
        this.latRef = latRef;
        this.lonRef = lonRef;
        this.changedFlag = changedFlag;
        this.mapView = azimuthDialView;
        this.container = view;
        this.activity = mainActivity;
        this.altRef = altRef;
        this.scale = f;
        this.label = textView;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Double lat = (Double) obj;
        lat.doubleValue();
        Double lon = (Double) obj2;
        lon.doubleValue();
        // Before previousRef is set the coordinates are dropped entirely, and changedFlag stays as
        // it was.
        if (this.previousRef.element != null) {
            // The refs are written before updateMarkerPosition and updateHint run, because both
            // receive the refs rather than the new values.
            this.latRef.element = lat;
            this.lonRef.element = lon;
            this.changedFlag.element = true;
            AzimuthDialView azimuthDialView = this.mapView;
            View view = this.container;
            MainActivity mainActivity = this.activity;
            ObjectRef dialogRef = this.altRef;
            BlockEditorSetup.updateMarkerPosition(this.latRef, this.lonRef, azimuthDialView, view, mainActivity, this.previousRef, dialogRef, this.scale);
            // The hint is refreshed only after the marker move, with previousRef, latRef and
            // altRef as its three refs.
            BlockEditorSetup.updateHint(this.label, azimuthDialView, this.previousRef, this.latRef, dialogRef);
        }
        return k2.k_2.a;
    }
}
