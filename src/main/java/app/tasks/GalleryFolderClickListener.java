/*
 * Click handler for one gallery folder entry. It makes the folder current in GalerijaActivity and
 * redraws the folder list with the captured photos and scale. It then empties the shown items and
 * the selection, and restarts paged loading from the first page.
 */
package app.tasks;

import android.view.View;

import java.util.ArrayList;

import si.pelravia.mejniki.ui.GalerijaActivity;

public final class GalleryFolderClickListener implements View.OnClickListener {
    public final GalerijaActivity activity;
    public final String folder;
    public final ArrayList photos;
    public final float scale;

    public GalleryFolderClickListener(GalerijaActivity galerijaActivity, String str, ArrayList arrayList, float f) {
        this.activity = galerijaActivity;
        this.folder = str;
        this.photos = arrayList;
        this.scale = f;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        GalerijaActivity galerijaActivity = this.activity;
        galerijaActivity.selectedFolder = this.folder;
        GalerijaActivity.refreshFolders(this.photos, galerijaActivity, this.scale);
        ArrayList arrayList = galerijaActivity.items;
        // The count is taken before clearing because the adapter must be told how many rows went
        // away. With 30 items shown, rows 0 to 29 are reported removed.
        int size = arrayList.size();
        arrayList.clear();
        galerijaActivity.selectedItems.clear();
        GalleryAdapter adapter = galerijaActivity.adapter;
        // Without an adapter this branch ends in throw null, so the reset and loadNextPage below
        // never run.
        if (adapter == null) {
            z2.j_2.j("adapter");
            throw null;
        }
        adapter.notifyItemRangeRemoved(0, size);
        // start loading the newly selected folder from the beginning
        galerijaActivity.hasMore = true;
        galerijaActivity.loading = false;
        galerijaActivity.loadNextPage();
    }
}
