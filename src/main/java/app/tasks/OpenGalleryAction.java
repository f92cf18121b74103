/*
 * Starts SlikaActivity from the edit activity, putting copies of the URL and title lists under
 * "urls" and "naslovi" and the start index under "zacetni".
 */
package app.tasks;

import android.content.Intent;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import si.pelravia.mejniki.ui.EditActivity;
import si.pelravia.mejniki.ui.SlikaActivity;

/**
 * Odpre celozaslonsko galerijo (SlikaActivity).
 */
public final class OpenGalleryAction implements y2.a_2 {
    public final EditActivity context;
    public final ArrayList urls;
    public final ArrayList titles;
    public final int index;
    /**
     * Chooses a branch in b, but both branches build the same intent, so the value does not change
     * the result.
     */
    public final int mode;

    public OpenGalleryAction(EditActivity editZ, ArrayList arrayList, ArrayList arrayList2, int i, int i2) {
        this.mode = i2;
        this.context = editZ;
        this.urls = arrayList;
        this.titles = arrayList2;
        this.index = i;
    }

    @Override
    public final Object b() {
        Unit unit = Unit.INSTANCE;
        int i = this.index;
        ArrayList arrayList = this.titles;
        ArrayList arrayList2 = this.urls;
        EditActivity editZ = this.context;
        switch (this.mode) {
            case 0:
                int defaultCode = EditActivity.defaultCode;
                Intrinsics.checkNotNullParameter(editZ, "ctx");
                // Each call puts fresh ArrayList copies in the intent, so later changes to the
                // held lists do not alter extras already built.
                editZ.startActivity(new Intent(editZ, (Class<?>) SlikaActivity.class).putStringArrayListExtra("urls", new ArrayList<>(arrayList2)).putStringArrayListExtra("naslovi", new ArrayList<>(arrayList)).putExtra("zacetni", i));
                return unit;
            default:
                int defaultCode2 = EditActivity.defaultCode;
                Intrinsics.checkNotNullParameter(editZ, "ctx");
                editZ.startActivity(new Intent(editZ, (Class<?>) SlikaActivity.class).putStringArrayListExtra("urls", new ArrayList<>(arrayList2)).putStringArrayListExtra("naslovi", new ArrayList<>(arrayList)).putExtra("zacetni", i));
                return unit;
        }
    }
}
