/*
 * Click listener that opens a gallery through Strings.openGallery with the activity, the photo
 * list, the caption list and the start index fixed at construction. Both lists are kept by
 * reference, so changes made to them after construction are seen on the next click.
 */
package app.tasks;

import android.view.View;

import java.util.ArrayList;

import si.pelravia.mejniki.ui.MainActivity;

import app.util.Strings;

public final class MapPhotoClickListener implements View.OnClickListener {

    public final int index;

    public final MainActivity activity;

    public final ArrayList captions;

    public final int mode;

    public final ArrayList photos;

    /**
     * The fourth argument is the start index and the fifth is the mode. Swapping them would open
     * the gallery at the wrong photo.
     */
    public MapPhotoClickListener(MainActivity mainActivity, ArrayList arrayList, ArrayList arrayList2, int i, int i2) {
        this.mode = i2;
        this.activity = mainActivity;
        this.photos = arrayList;
        this.captions = arrayList2;
        this.index = i;
    }

    @Override
    public final void onClick(View view) {
        // Every mode value, including values other than 0 and 1, leads to the same openGallery
        // call with the same arguments. New behavior for a mode would go into its own branch.
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = this.activity;
                int i = this.index;
                ArrayList arrayList = this.captions;
                ArrayList arrayList2 = this.photos;
                // Photos come before captions, matching the constructor's argument order.
                Strings.openGallery(mainActivity, arrayList2, arrayList, i);
                return;
            case 1:
                MainActivity mainActivity2 = this.activity;
                int i4 = this.index;
                ArrayList arrayList3 = this.captions;
                ArrayList arrayList4 = this.photos;
                Strings.openGallery(mainActivity2, arrayList4, arrayList3, i4);
                return;
            default:
                MainActivity mainActivity3 = this.activity;
                int i7 = this.index;
                ArrayList arrayList5 = this.captions;
                ArrayList arrayList6 = this.photos;
                Strings.openGallery(mainActivity3, arrayList6, arrayList5, i7);
                return;
        }
    }
}
