/*
 * Applies the choices from a multi-choice layer dialog to the main activity and its map when the
 * dialog button is pressed. Slot 0 of the flags array shows or hides five border-stone layers, and
 * slots 1 and 2 show or hide the meja-1924 and javljene-lokacije layers. Slots 3 to 5 choose the
 * active line filters, and slot 6 sets icon visibility unless the listener was built for a
 * restore. Turning slot 2 on starts a load of reported locations, and turning on slot 1 or slot 2
 * shows a toast that some layers need internet.
 */
package app.tasks;

import android.content.DialogInterface;
import android.widget.Toast;

import java.util.LinkedHashSet;
import java.util.Set;

import org.maplibre.android.maps.Style;
import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.layers.PropertyFactory;

import app.util.Strings;
import si.pelravia.mejniki.ui.MainActivity;

public final class LayerToggleListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;
    /**
     * Slots 0 to 5 are always read, and slot 6 only when fromRestore is false, so a shorter array
     * throws ArrayIndexOutOfBoundsException.
     */
    public final boolean[] flags;
    /**
     * When true, slot 6, showIcons and the icon layers are left untouched.
     */
    public final boolean fromRestore;


    public LayerToggleListener(MainActivity activity, boolean[] flags, boolean fromRestore) {
        this.activity = activity;
        this.flags = flags;
        this.fromRestore = fromRestore;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String[] dirs = MainActivity.compassDirections;
        activity.overlayVisible = flags[0];

        MapController map = activity.map;
        if (map == null) z2.j_2.j("karta");

        String nodesVis = flags[0] ? "visible" : "none";
        for (String id : new String[]{"mejniki-obrobe", "mejniki-navadni", "mejniki-posebni",
                "mejniki-napisi", "mejniki-napisi-posebni"}) {
            Style style = map.style;
            // A missing style or layer just skips that id; no layer is created.
            if (style == null) continue;
            Layer l = style.getLayer(id);
            if (l != null) l.setProperties(PropertyFactory.visibility(nodesVis));
        }

        // True only for an off-to-on change: the stored mapReady was false and flags[1] is true.
        boolean f13 =  !activity.mapReady  && flags[1];
        activity.mapReady = flags[1];

        MapController map2 = activity.map;
        if (map2 == null) z2.j_2.j("karta");

        Style style2 = map2.style;
        if (style2 != null) {
            Layer l = style2.getLayer("meja-1924");
            if (l != null) l.setProperties(PropertyFactory.visibility(activity.mapReady ? "visible" : "none"));
        }

        // Computed before pendingRefresh is overwritten; afterwards the old value is lost.
        boolean f56 = !activity.pendingRefresh && flags[2];
        activity.pendingRefresh = flags[2];

        MapController map3 = activity.map;
        if (map3 == null) z2.j_2.j("karta");

        Style style3 = map3.style;
        if (style3 != null) {
            Layer l = style3.getLayer("javljene-lokacije");
            if (l != null) l.setProperties(PropertyFactory.visibility(activity.pendingRefresh ? "visible" : "none"));
        }

        if (f56 /* novo vklopljen → takoj osveži */) J2.A_2.m
                    (androidx.lifecycle.S_2.e(activity), null, null, (scope, cont) -> new ReportedLocationsLoader(activity).invoke((kotlin.coroutines.Continuation) cont), 3);


        activity.showNodes = flags[3];

        activity.flagPending= flags[4];
        activity.showMarkers= flags[5];


        if (!fromRestore) {
            activity.showIcons= flags[6];
            MapController map4= activity.map;
            if (map4 == null) z2.j_2.j("karta");

            map4.setLayersVisible(activity.showIcons);
        }

        MapController map5 = activity.map;
        if (map5 == null) z2.j_2.j("karta");

        // Filter names are gathered in slot order 3, 4, 5 and the LinkedHashSet keeps that order,
        // for example slots 3 and 5 on give [alpski_zid, mejne_sluzbe].
        String[] candidates = {
                activity.showNodes ? "alpski_zid" : null,
                activity.flagPending ? "rupnikova_linija" : null,
                activity.showMarkers ? "mejne_sluzbe" : null
        };
        Set<String> enabled = new LinkedHashSet<>();
        for (int i = 0; i < 3; i++) {
            String s = candidates[i];
            if (s != null) enabled.add(s);
        }

        map5.setActiveFilters(enabled);

        // A layer that was already on does not count, so confirming the dialog again with the same
        // choices shows no toast.
        if (f13 || f56) {
            Toast.makeText(activity, Strings.pick
                            ("Nekateri sloji potrebujejo internetno povezavo",
                            "Some layers need an internet connection"),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
