/*
 * Decides what a tap on the map means and hands it to at most one callback on the MapController.
 * Unless the controller's colorLookup handler takes every tap, the tap is tested against a square
 * around its screen point, one layer group at a time in a fixed order: reported locations first,
 * then objects, then milestones. In each group the feature drawn nearest the tap wins. A tap that
 * hits nothing in any group goes to compassListener with its raw coordinates. Callbacks are read
 * from the controller on every click, so replacing them takes effect on the next tap.
 */
package app.tasks;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.geojson.Feature;
import org.maplibre.geojson.Geometry;
import org.maplibre.geojson.Point;

public final class MapClickListener implements MapLibreMap.OnMapClickListener {

    public final MapLibreMap map;
    /**
     * Supplies the callbacks, the screen density and the fid lookup map. None of its values are
     * cached in this listener.
     */
    public final MapController controller;

    public MapClickListener(MapController controller, MapLibreMap map) {
        this.controller = controller;
        this.map = map;
    }

    /**
     * Every path that reaches a callback returns true right after it, so one tap never triggers
     * two callbacks.
     */
    @Override
    public final boolean onMapClick(LatLng tocka) {
        Intrinsics.checkNotNullParameter(tocka, "tocka");
        MapLibreMap map = this.map;
        // A listener built with a null map fails here with a NullPointerException on the first
        // tap, not when it is constructed.
        Intrinsics.checkNotNull(map);
        MapController controller = this.controller;
        Function2 clickHandler = controller.colorLookup;
        if (clickHandler != null) { // Ce je nastavljen, klik preda samo njemu
            clickHandler.invoke(tocka.getLongitude(), tocka.getLatitude());
            return true;
        }
        PointF screen = map.getProjection().toScreenLocation(tocka);
        Intrinsics.checkNotNullExpressionValue(screen, "toScreenLocation(...)");
        // The hit area reaches 22 dp each way from the tap. With density 2.5, padPx is 55, so the
        // rectangle is 110 by 110 screen pixels.
        float padPx = 22f * controller.density;
        RectF area = new RectF(screen.x - padPx, screen.y - padPx, screen.x + padPx, screen.y + padPx);
        // Ali smo kliknili na javljeno lokacijo?
        List<Feature> javljeneF = map.queryRenderedFeatures(area, "javljene-lokacije");
        Intrinsics.checkNotNullExpressionValue(javljeneF, "queryRenderedFeatures(...)");
        // Izberemo najblizjo tocko; ce ni tocka, je razdalja Float.MAX_VALUE
        Iterator<Feature> javljeneIt = javljeneF.iterator();
        Feature kliknjena0;
        // When no reported location is rendered in the area, the candidate stays null and the
        // search moves on to the objects.
        if (!javljeneIt.hasNext()) {
            kliknjena0 = null;
        } else {
            kliknjena0 = javljeneIt.next();
            // With a single hit no distance is computed, and that feature is taken whatever its
            // geometry.
            if (javljeneIt.hasNext()) {
                Geometry geometry = kliknjena0.geometry();
                Point point = geometry instanceof Point ? (Point) geometry : null;
                float najmanj;
                if (point == null) {
                    najmanj = Float.MAX_VALUE;
                } else {
                    PointF pos = map.getProjection().toScreenLocation(new LatLng(point.latitude(), point.longitude()));
                    Intrinsics.checkNotNullExpressionValue(pos, "toScreenLocation(...)");
                    float dx = pos.x - screen.x;
                    float dy = pos.y - screen.y;
                    // Squared screen distance is enough to rank candidates and avoids a square
                    // root. For a tap at (100, 100) and a point at (103, 104), this gives 9 + 16 =
                    // 25.
                    najmanj = dy * dy + dx * dx;
                }
                do {
                    Feature naslednja = javljeneIt.next();
                    Geometry geometry1 = naslednja.geometry();
                    Point point1 = geometry1 instanceof Point ? (Point) geometry1 : null;
                    float razdalja;
                    if (point1 == null) {
                        razdalja = Float.MAX_VALUE;
                    } else {
                        PointF pos1 = map.getProjection()
                                .toScreenLocation(new LatLng(point1.latitude(), point1.longitude()));
                        Intrinsics.checkNotNullExpressionValue(pos1, "toScreenLocation(...)");
                        float dx = pos1.x - screen.x;
                        float dy = pos1.y - screen.y;
                        razdalja = dy * dy + dx * dx;
                    }
                    // Only a strictly smaller distance replaces the candidate, so on a tie the
                    // earlier feature from the query stays. A feature without point geometry is
                    // kept only when it came first and no later feature is a point.
                    if (Float.compare(najmanj, razdalja) > 0) {
                        najmanj = razdalja;
                        kliknjena0 = naslednja;
                    }
                } while (javljeneIt.hasNext());
            }
        }
        if (kliknjena0 != null) {
            Number fid = kliknjena0.getNumberProperty("fid"); // po fid poiscemo element
            if (fid != null) {
                long fidValue = fid.longValue();
                // The fid is looked up as a boxed Long, so only entries keyed by Long values can
                // match.
                ReportedPoint kliknjena = (ReportedPoint) ((Map) controller.featureById).get(fidValue);
                // A missing or unknown fid does not end the search; the tap is tested against the
                // object layers next.
                if (kliknjena != null) {
                    controller.sectorStore.invoke(kliknjena);
                    return true;
                }
            }
        }
        // Ali smo zadeli objekt (nekaj iz layerja objekti-az, objekti-az-sym)?
        List<Feature> objektiF = map.queryRenderedFeatures(area, "objekti-az", "objekti-az-sym");
        Intrinsics.checkNotNullExpressionValue(objektiF, "queryRenderedFeatures(...)");
        // Features from both object layers come back in one list and compete under the same
        // nearest rule.
        Iterator<Feature> objektiIt = objektiF.iterator();
        Feature node;
        if (!objektiIt.hasNext()) {
            node = null;
        } else {
            node = objektiIt.next();
            if (objektiIt.hasNext()) {
                Geometry geometry = node.geometry();
                Point point = geometry instanceof Point ? (Point) geometry : null;
                float najmanj;
                if (point == null) {
                    najmanj = Float.MAX_VALUE;
                } else {
                    PointF pos = map.getProjection().toScreenLocation(new LatLng(point.latitude(), point.longitude()));
                    Intrinsics.checkNotNullExpressionValue(pos, "toScreenLocation(...)");
                    float dx = pos.x - screen.x;
                    float dy = pos.y - screen.y;
                    najmanj = dy * dy + dx * dx;
                }
                do {
                    Feature naslednja = objektiIt.next();
                    Geometry geometry1 = naslednja.geometry();
                    Point point1 = geometry1 instanceof Point ? (Point) geometry1 : null;
                    float razdalja;
                    if (point1 == null) {
                        razdalja = Float.MAX_VALUE;
                    } else {
                        PointF pos1 = map.getProjection()
                                .toScreenLocation(new LatLng(point1.latitude(), point1.longitude()));
                        Intrinsics.checkNotNullExpressionValue(pos1, "toScreenLocation(...)");
                        float dx = pos1.x - screen.x;
                        float dy = pos1.y - screen.y;
                        razdalja = dy * dy + dx * dx;
                    }
                    if (Float.compare(najmanj, razdalja) > 0) {
                        najmanj = razdalja;
                        node = naslednja;
                    }
                } while (objektiIt.hasNext());
            }
        }
        if (node != null) {
            Geometry geometry = node.geometry();
            Point p = geometry instanceof Point ? (Point) geometry : null;
            // The nearest object must be a point to supply coordinates; otherwise the tap falls
            // through to the milestone layers.
            if (p != null) {
                // A feature without an id property is reported with id -1.
                Integer id = node.hasProperty("id") ? node.getNumberProperty("id").intValue() : -1;
                String naziv;
                // A missing or null name or zdrm becomes an empty string, so addAlpineWall never
                // receives null for either of them.
                if (!node.hasProperty("naziv") || (naziv = node.getStringProperty("naziv")) == null) {
                    naziv = "";
                }
                String zdrm;
                if (!node.hasProperty("zdrm") || (zdrm = node.getStringProperty("zdrm")) == null) {
                    zdrm = "";
                }
                Double lng = p.longitude();
                Double lat = p.latitude();
                controller.objectStore.addAlpineWall(id, naziv, zdrm, lng, lat);
                return true;
            }
        }
        // Ali smo zadeli mejnik (katerega koli polzen)?
        List<Feature> milestonesF = map.queryRenderedFeatures(area, "mejniki-posebni", "mejniki-navadni");
        Intrinsics.checkNotNullExpressionValue(milestonesF, "queryRenderedFeatures(...)");
        // Both milestone layers share one candidate list and the same nearest rule as above.
        Iterator<Feature> mejnikiIt = milestonesF.iterator();
        Feature mejnikF;
        if (!mejnikiIt.hasNext()) {
            mejnikF = null;
        } else {
            mejnikF = mejnikiIt.next();
            if (mejnikiIt.hasNext()) {
                Geometry geometry = mejnikF.geometry();
                Point point = geometry instanceof Point ? (Point) geometry : null;
                float najmanj;
                if (point == null) {
                    najmanj = Float.MAX_VALUE;
                } else {
                    PointF pos = map.getProjection().toScreenLocation(new LatLng(point.latitude(), point.longitude()));
                    Intrinsics.checkNotNullExpressionValue(pos, "toScreenLocation(...)");
                    float dx = pos.x - screen.x;
                    float dy = pos.y - screen.y;
                    najmanj = dy * dy + dx * dx;
                }
                do {
                    Feature naslednja = mejnikiIt.next();
                    Geometry geometry1 = naslednja.geometry();
                    Point point1 = geometry1 instanceof Point ? (Point) geometry1 : null;
                    float razdalja;
                    if (point1 == null) {
                        razdalja = Float.MAX_VALUE;
                    } else {
                        PointF pos1 = map.getProjection()
                                .toScreenLocation(new LatLng(point1.latitude(), point1.longitude()));
                        Intrinsics.checkNotNullExpressionValue(pos1, "toScreenLocation(...)");
                        float dx = pos1.x - screen.x;
                        float dy = pos1.y - screen.y;
                        razdalja = dy * dy + dx * dx;
                    }
                    if (Float.compare(najmanj, razdalja) > 0) {
                        mejnikF = naslednja;
                        najmanj = razdalja;
                    }
                } while (mejnikiIt.hasNext());
            }
        }
        if (mejnikF == null) { // Nismo zadeli mejnika
            Double lng = tocka.getLongitude();
            Double lat = tocka.getLatitude();
            // The raw tap position is passed here, not the coordinates of any feature.
            controller.compassListener.invoke(lng, lat);
            return true;
        }
        Geometry mejnikGeometry = mejnikF.geometry();
        Point p = mejnikGeometry instanceof Point ? (Point) mejnikGeometry : null;
        // This is the only path that returns false: a milestone hit without point geometry runs no
        // callback and leaves the click unconsumed.
        if (p == null) return false;
        // The five string fields come from the properties s, m, ime, t and meja through
        // MapController.getStringPropertyOrEmpty. The position comes from the milestone's own
        // point rather than from the tap.
        Milestone mejnik = new Milestone(
                MapController.getStringPropertyOrEmpty("s", mejnikF),
                MapController.getStringPropertyOrEmpty("m", mejnikF),
                MapController.getStringPropertyOrEmpty("ime", mejnikF),
                MapController.getStringPropertyOrEmpty("t", mejnikF),
                MapController.getStringPropertyOrEmpty("meja", mejnikF),
                p.longitude(),
                p.latitude()
        );
        controller.milestoneStore.invoke(mejnik);
        return true;
    }

}
