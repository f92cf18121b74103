/*
 * Drives offline map downloads, listing and deletion around MapLibre regions. Create callbacks and
 * download observers call updateProgress, which folds every region's (completed, required) pair
 * into one fraction. Once each planned region is in completed and the job is not cancelled, it
 * reports the outcome, deleting the created regions on error. buildAreas groups listed regions by
 * metadata id into OfflineArea values, and deleteArea removes an area's regions and style files.
 */
package app.fort;

import kotlin.text.Charsets;
import kotlin.jvm.internal.Ref.ObjectRef;

import kotlin.jvm.internal.Ref.IntRef;

import kotlin.Result;

import kotlin.Pair;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.tasks.MainProgressUpdater;

import org.json.JSONObject;
import org.maplibre.android.geometry.LatLngBounds;
import org.maplibre.android.offline.OfflineRegion;

public final class OfflineAreaUtilsKt {
    /**
     * sizes holds the latest pair per region id, so repeated status updates replace values rather
     * than add to them. Example: pairs (10, 40) and (20, 80) give 30 / 120, a fraction of 0.25 and
     * the label "30 / 120".
     */
    public static final void updateProgress(HashMap sizes, MainProgressUpdater progress, HashSet completed, ArrayList regions, DownloadJob job, ObjectRef errorHolder, ArrayList allAreas, MainProgressUpdater onFinish) {
        long done = 0;
        long total = 0;
        for (Pair pair : (Iterable<Pair>) sizes.values()) {
            done += ((Number) pair.getFirst()).longValue();
            total += ((Number) pair.getSecond()).longValue();
        }
        // Keeps the division defined before any region has reported a required count: 0 done over
        // 1 gives 0.
        if (total < 1) {
            total = 1;
        }
        progress.invoke(Float.valueOf(y.c_2.v((float) done / total, 0.0f, 1.0f)), done + " / " + total);
        // completed is a set, so a region reported complete twice counts once. Failed creations
        // add their own negative ids so the set can still reach the target size.
        if (completed.size() == regions.size() && !job.preklicano) {
            if (errorHolder.element != null) {
                // On failure, discard every region created for this download
                synchronized (allAreas) {
                    Iterator<OfflineRegion> it = ((ArrayList<OfflineRegion>) allAreas).iterator();
                    while (it.hasNext()) {
                        it.next().delete(new NoOpDeleteCallback());
                    }
                }
            }
            onFinish.invoke(errorHolder.element == null, errorHolder.element);
        }
    }

    // Web Mercator tile row for the given latitude at the given zoom level
    public static int latitudeToTileY(int zoom, double latitude) {
        // Latitude is limited to -85..85 degrees so tan and sec stay finite; the row is
        // floor(2^zoom * (1 - ln(tan φ + sec φ) / π) / 2). Example: latitude 0 at zoom 1 gives
        // ln(1) = 0, so 2 * 1/2 = 1, row 1.
        double tanPlusSec = Math.tan(Math.toRadians(Math.min(85.0d, Math.max(-85.0d, latitude)))) + (1.0d / Math.cos(Math.toRadians(Math.min(85.0d, Math.max(-85.0d, latitude)))));
        return (int) Math.floor(Math.pow(2.0d, zoom) * ((1.0d - (Math.log(tanPlusSec) / 3.141592653589793d)) / 2.0d));
    }

    public static final void buildAreas(List<OfflineRegion> list, HashMap<Long, Long> sizes, y2.l_2 callback) {
        Pair pair;
        Object metadata;
        ArrayList parsed = new ArrayList();
        for (OfflineRegion offlineRegion : list) {
            try {
                // Metadata bytes are read as UTF-8 JSON. A failed parse that comes back as a
                // Result.Failure leaves that region out of every area.
                metadata = new JSONObject(new String(offlineRegion.getMetadata(), Charsets.UTF_8));
            } catch (Throwable th) {
                metadata = B.p_2.n(th);
            }
            JSONObject jsonObject = (JSONObject) (metadata instanceof Result.Failure ? null : metadata);
            if (jsonObject != null) {
                pair = new Pair(jsonObject, offlineRegion);
            } else {
                pair = null;
            }
            if (pair != null) {
                parsed.add(pair);
            }
        }
        // Group the regions of one area by the area id stored in their metadata
        LinkedHashMap byId = new LinkedHashMap();
        Iterator it = parsed.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            // All regions whose metadata lacks an id fall into one shared group. The LinkedHashMap
            // keeps the groups in first-seen order.
            String areaId = ((JSONObject) ((Pair) next).getFirst()).optString("id");
            Object group = byId.get(areaId);
            if (group == null) {
                group = new ArrayList();
                byId.put(areaId, group);
            }
            ((List) group).add(next);
        }
        ArrayList areas = new ArrayList(byId.size());
        for (Map.Entry entry : (Set<Map.Entry>) byId.entrySet()) {
            String key = (String) entry.getKey();
            List group = (List) entry.getValue();
            // Name, zoom range, bounds (n, e, s, w) and cas come from a single region's metadata;
            // these keys are not read from the other regions of the group.
            JSONObject first = (JSONObject) ((Pair) l2.j_2.z0(group)).getFirst();
            z2.j_2.b(key);
            String ime = first.optString("ime");
            z2.j_2.d(ime, "optString(...)");
            ArrayList podlage = new ArrayList(l2.l_2.q0(group));
            Iterator it2 = group.iterator();
            while (it2.hasNext()) {
                podlage.add(((JSONObject) ((Pair) it2.next()).getFirst()).optString("podlaga"));
            }
            int zoomMin = first.optInt("zMin");
            int zoomMax = first.optInt("zMax");
            LatLngBounds bounds = LatLngBounds.Companion.from(first.optDouble("n"), first.optDouble("e"), first.optDouble("s"), first.optDouble("w"));
            long cas = first.optLong("cas");
            Iterator it3 = group.iterator();
            long totalSize = 0;
            while (it3.hasNext()) {
                // Example: regions with recorded sizes 1000 and 500, plus one with no entry, give
                // a velikost of 1500.
                Long size = sizes.get(((OfflineRegion) ((Pair) it3.next()).getSecond()).getId());
                totalSize += size != null ? size.longValue() : 0L;
            }
            ArrayList regije = new ArrayList(l2.l_2.q0(group));
            Iterator it4 = group.iterator();
            while (it4.hasNext()) {
                regije.add((OfflineRegion) ((Pair) it4.next()).getSecond());
            }
            areas.add(new OfflineArea(key, ime, podlage, zoomMin, zoomMax, bounds, cas, totalSize, regije));
        }
        callback.c(l2.j_2.L0(areas, new AreaComparator(1)));
    }

    public static void deleteArea(Context ctx, OfflineArea area, y2.a_2 onDone) {
        z2.j_2.e(ctx, "ctx");
        z2.j_2.e(area, "o");
        IntRef remaining = new IntRef();
        ArrayList regions = area.regije;
        // An area with no regions calls onDone at once, since no delete callback would ever count
        // down.
        if ((remaining.element = regions.size()) == 0) {
            onDone.b();
            return;
        }
        for (OfflineRegion region : (ArrayList<OfflineRegion>) regions) {
            // Each RegionDeleteCallback decrements the shared counter, and the last one calls
            // onDone.
            region.delete(new RegionDeleteCallback(remaining, ctx, onDone));
        }
        // Remove the stored style files whose names start with the area id
        File[] files = new File(ctx.getApplicationContext().getFilesDir(), "offline_stili").listFiles();
        if (files != null) {
            ArrayList matching = new ArrayList();
            for (File file : files) {
                String name = file.getName();
                z2.j_2.d(name, "getName(...)");
                // The "-" after the id keeps area "7" from matching files of area "70".
                if (H2.t_2.B0(name, area.id.concat("-"), false)) {
                    matching.add(file);
                }
            }
            for (File file : (ArrayList<File>) matching) {
                file.delete();
            }
        }
    }
}
