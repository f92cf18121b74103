/*
 * On click, closes a dialog and opens MainActivity's marker dialog for a Milestone. The marker
 * dialog receives a SaveMarkerAction that carries the index, name, title, coordinates and note
 * from this listener.
 */
package app.tasks;

import androidx.appcompat.app.AlertDialog;

import android.view.View;

import si.pelravia.mejniki.ui.MainActivity;

public final class OptionClickListener implements View.OnClickListener{
    public final AlertDialog dialog;
    public final MainActivity activity;
    public final Milestone milestone;
    public final String title;
    public final String name;
    public final int index;
    public final double latitude;
    public final double longitude;
    public final String note;

    /**
     * Parameter o becomes title and p5 becomes name.
     */
    public OptionClickListener(final AlertDialog dialogHandle, final MainActivity mainActivity, final Milestone n, final String o, final String p5, final int q, final double r, final double s, final String t) {
        this.dialog = dialogHandle;
        this.activity = mainActivity;
        this.milestone = n;
        this.title = o;
        this.name = p5;
        this.index = q;
        this.latitude = r;
        this.longitude = s;
        this.note = t;
    }

    @Override
    public final void onClick(final View view) {
        final String[] compassDirections = MainActivity.compassDirections;
        this.dialog.dismiss();
        String s;
        // When H2.k_2.M0 holds for title, name is also used as the heading, so showMarkerDialog
        // receives name twice.
        if (H2.k_2.M0(this.title)) {
            s = this.name;
        }
        else {
            s = this.title;
        }
        final MainActivity m = this.activity;
        // SaveMarkerAction takes name before title, the reverse of the order in which this class
        // declares those fields.
        m.showMarkerDialog(this.milestone, s, this.name, new SaveMarkerAction(m, this.index, this.name, this.title, this.latitude, this.longitude, this.note));
    }
}
