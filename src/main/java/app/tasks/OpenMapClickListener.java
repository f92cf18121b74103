/*
 * On click, closes a dialog and opens a VIEW intent. The intent's URL comes from
 * MainActivity.buildDataUrl, which receives the coordinates, an identifier, a name and the fixed
 * kind objekt.
 */
package app.tasks;

import androidx.appcompat.app.AlertDialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import si.pelravia.mejniki.ui.MainActivity;

public final class OpenMapClickListener implements View.OnClickListener{
    public final AlertDialog dialog;
    public final MainActivity activity;
    public final String name;
    public final int identifier;
    public final double lat;
    public final double lon;

    /**
     * buildDataUrl later receives lat before lon, then the identifier and name.
     */
    public OpenMapClickListener(final AlertDialog alertDialog, final MainActivity activity, final String name, final int identifier, final double lat, final double lon) {
        this.dialog = alertDialog;
        this.activity = activity;
        this.name = name;
        this.identifier = identifier;
        this.lat = lat;
        this.lon = lon;
    }

    @Override
    public final void onClick(final View view) {
        final String[] compassDirections = MainActivity.compassDirections;
        this.dialog.dismiss();
        final MainActivity m = this.activity;
        // If no installed app handles the URL, startActivity throws ActivityNotFoundException, and
        // by then the dialog has already closed.
        m.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(MainActivity.buildDataUrl(this.lat, this.lon, this.identifier, this.name, "objekt"))));
    }
}
