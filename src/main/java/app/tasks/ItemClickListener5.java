/*
 * Shared click listener for list items across several activities, with the action chosen by the
 * mode. Mode 0 opens details in MainActivity and mode 1 opens an image viewer. Any other mode
 * selects an ISO value in SerijskaKameraActivity. What data holds and what host must be depends on
 * the mode, so the casts fail if they are mixed.
 */
package app.tasks;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import si.pelravia.mejniki.ui.MainActivity;
import si.pelravia.mejniki.ui.SerijskaKameraActivity;
import si.pelravia.mejniki.ui.SlikaActivity;
import androidx.appcompat.app.AppCompatActivity;
import text.DetailsCallback;
import util.Comparisons;
import app.util.Strings;
import collections.CollectionsUtils;

public final class ItemClickListener5 implements View.OnClickListener {
    public final int mode;
    public final AppCompatActivity host;
    public final int index;
    public final Object data;

    /**
     * General constructor, where the caller gives the mode explicitly.
     */
    public ItemClickListener5(AppCompatActivity appContextHost, int i, Object obj, int i2) {
        this.mode = i2;
        this.host = appContextHost;
        this.index = i;
        this.data = obj;
    }

    /**
     * Shortcut constructor that always uses mode 1, with data holding the list of image paths.
     */
    public ItemClickListener5(AppCompatActivity appContextHost, ArrayList arrayList, int i) {
        this.mode = 1;
        this.host = appContextHost;
        this.data = arrayList;
        this.index = i;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        int i2 = this.index;
        AppCompatActivity appContextHost = this.host;
        Object obj = this.data;
        switch (i) {
            case 0:
                // Mode 0 requires a MainActivity host and a LinearLayout in data, and passes the
                // index as the item id.
                Comparisons.openDetails((MainActivity) appContextHost, i2, new DetailsCallback((MainActivity) appContextHost, (LinearLayout) obj, i2, 1));
                return;
            case 1:
                int marker = SlikaActivity.MARKER;
                ArrayList list = (ArrayList) obj;
                // every image is shown with an empty caption
                ArrayList captions = new ArrayList(CollectionsUtils.sizeOrDefault(list));
                for (String path : (ArrayList<String>) list) {
                    captions.add("");
                }
                Strings.openImages(appContextHost, list, captions, i2);
                return;
            default:
                SerijskaKameraActivity serijskaKameraActivity = (SerijskaKameraActivity) appContextHost;
                // Choosing an ISO resets the exposure value to 0 before the selection and the
                // manual exposure are applied. The list is then hidden.
                serijskaKameraActivity.currentIso = i2;
                serijskaKameraActivity.exposureValue = 0.0d;
                SerijskaKameraActivity.updateIsoSelection(serijskaKameraActivity, (ArrayList) obj);
                serijskaKameraActivity.applyManualExposure();
                View view2 = serijskaKameraActivity.isoSeznam;
                view2.setVisibility(View.GONE);
                return;
        }
    }
}
