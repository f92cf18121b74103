/*
 * Builds GeoJSON Feature objects that draw range sectors and circles around a point given as
 * longitude and latitude. destinationPoint computes points at a bearing and distance on a
 * spherical Earth, and stepOffsets spreads bearings across a sector. lineFeature and
 * polygonFeature wrap point lists as LineString and Polygon geometries through toFeature.
 * Properties carry vid, plus barva and op on filled shapes or crtkano set to 1 on dashed lines.
 */
package app.tasks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class GeoCircleJson {
    public static final Regex topPattern = new Regex("^(topniska|protioklepna|protitankovski)");
    public static final Regex antiTankPattern = new Regex("^(protitankovski|protioklepna)");

    /**
     * Emits [p[0], p[1]], longitude then latitude as GeoJSON expects.
     */
    public static JSONArray toJsonCoordinate(double[] p) throws JSONException {
        return new JSONArray().put(p[0]).put(p[1]);
    }

    /**
     * Great-circle destination on a sphere of mean Earth radius 6371008.8 m: radiusM holds the
     * angular distance in radians, so 67.5 m gives about 1.06e-5. Bearing is in degrees clockwise
     * from north, and the result is {lon, lat} in degrees with longitude not wrapped into
     * -180..180.
     */
    public static double[] destinationPoint(double lon0, double lat0, double bearing, double distanceM) {
        double radiusM = distanceM / 6371008.8d;
        double bearingRad = Math.toRadians(bearing);
        double lat1 = Math.toRadians(lat0);
        double lon1 = Math.toRadians(lon0);
        double lat2 = Math.asin((Math.sin(lat1) * Math.cos(radiusM)) + (Math.cos(lat1) * Math.sin(radiusM) * Math.cos(bearingRad)));
        double lon2 = lon1 + Math.atan2((Math.sin(radiusM) * Math.sin(bearingRad)) * Math.cos(lat1), Math.cos(radiusM) - (Math.sin(lat1) * Math.sin(lat2)));
        return new double[]{Math.toDegrees(lon2), Math.toDegrees(lat2)};
    }

    public static JSONObject toFeature(JSONObject geom, JSONObject properties) throws JSONException {
        return new JSONObject().put("type", "Feature").put("properties", properties).put("geometry", geom);
    }

    /**
     * jSONObjectArr ends up holding three features in order. First, a filled sector of radius
     * distance spanning angle degrees around direction. Second, a line from the point at direction
     * minus half the angle, through the apex, to the point at direction plus half, at radius min.
     * Third, a dashed arc at radius max. For direction 90 and angle 60 the line ends at bearings
     * 60 and 120.
     */
    public static List buildSectors(double lon, double lat, double direction, double angle, String barva, double opacity, double distance, double min, double max, int vid) throws JSONException {
        Intrinsics.checkNotNullParameter(barva, "barva");
        double[] apex = {lon, lat};
        List base = a3.l_2.H(apex);

        ArrayList offsets = stepOffsets(angle);
        ArrayList arc = new ArrayList(l2.l_2.q0(offsets));
        for (Number offset : (ArrayList<Number>) offsets) {
            arc.add(destinationPoint(lon, lat, offset.doubleValue() + direction, distance));
        }
        ArrayList zobMin = l2.j_2.H0(l2.j_2.H0(base, arc), a3.l_2.H(apex));
        ArrayList dashedOffsets = stepOffsets(angle);
        ArrayList zobMaks = new ArrayList(l2.l_2.q0(dashedOffsets));
        for (Number offset : (ArrayList<Number>) dashedOffsets) {
            zobMaks.add(destinationPoint(lon, lat, offset.doubleValue() + direction, max));
        }
        JSONObject[] jSONObjectArr = new JSONObject[3];
        JSONObject put = new JSONObject().put("barva", barva).put("op", opacity).put("vid", vid);
        Intrinsics.checkNotNullExpressionValue(put, "put(...)");
        jSONObjectArr[0] = polygonFeature(zobMin, put);
        double[][] dArr = new double[3][];
        double halfAngle = angle / 2;
        dArr[0] = destinationPoint(lon, lat, direction - halfAngle, min);
        dArr[1] = apex;
        dArr[2] = destinationPoint(lon, lat, direction + halfAngle, min);
        List osAng = l2.k_2.m0(dArr);
        JSONObject put2 = new JSONObject().put("vid", vid);
        Intrinsics.checkNotNullExpressionValue(put2, "put(...)");
        jSONObjectArr[1] = lineFeature(osAng, put2);
        JSONObject put3 = new JSONObject().put("crtkano", 1).put("vid", vid);
        Intrinsics.checkNotNullExpressionValue(put3, "put(...)");
        jSONObjectArr[2] = lineFeature(zobMaks, put3);
        return l2.k_2.m0(jSONObjectArr);
    }

    public static List buildDefaultSectors(double lon, double lat, double pov, double azm, String societ, int vid) throws JSONException {
        // Fixed values: opacity 0.3, filled radius 67.5 m, straight-line radius 101.25 m and
        // dashed-arc radius 84.375 m; pov becomes the direction and azm the opening angle.
        return buildSectors(lon, lat, pov, azm, societ, 0.3d, 67.5d, 101.25d, 84.375d, vid);
    }

    /**
     * cnt is ceil(angle / 3), kept at least 1 so angle 0 does not divide by zero, and each offset
     * is a() * angle / cnt - angle / 2. For angle 60, cnt is 20, and offsets start at -30 and grow
     * by 3 degrees each step.
     */
    public static ArrayList stepOffsets(double angle) {
        int cnt = Math.max(1, (int) Math.ceil(angle / 3));
        E2.a_2 range = new E2.c_2(0, cnt, 1);
        ArrayList offsets = new ArrayList(l2.l_2.q0(range));
        Iterator it = range.iterator();
        while (((E2.b_2) it).N) {
            offsets.add(Double.valueOf(((E2.b_2) it).a() * angle / cnt + -angle / 2));
        }
        return offsets;
    }

    /**
     * Fills a polygon through points 67.5 m from the centre and draws a dashed line through points
     * 84.375 m away, at the bearings the two step ranges yield.
     */
    public static List buildCircles(double lon, double lat, String societ, double opacity, int vid) throws JSONException {
        E2.a_2 innerSteps = y.c_2.i0(new E2.c_2(0, 360, 1), 6);
        ArrayList inner = new ArrayList(l2.l_2.q0(innerSteps));
        Iterator it = innerSteps.iterator();
        while (((E2.b_2) it).N) {
            inner.add(destinationPoint(lon, lat, ((E2.b_2) it).a(), 67.5d));
        }
        E2.a_2 outerSteps = y.c_2.i0(new E2.c_2(0, 360, 1), 6);
        ArrayList outer = new ArrayList(l2.l_2.q0(outerSteps));
        Iterator it2 = outerSteps.iterator();
        while (((E2.b_2) it2).N) {
            outer.add(destinationPoint(lon, lat, ((E2.b_2) it2).a(), 84.375d));
        }
        JSONObject[] jSONObjectArr = new JSONObject[2];
        JSONObject put = new JSONObject().put("barva", societ).put("op", opacity).put("vid", vid);
        Intrinsics.checkNotNullExpressionValue(put, "put(...)");
        jSONObjectArr[0] = polygonFeature(inner, put);
        JSONObject put2 = new JSONObject().put("crtkano", 1).put("vid", vid);
        Intrinsics.checkNotNullExpressionValue(put2, "put(...)");
        jSONObjectArr[1] = lineFeature(outer, put2);
        return l2.k_2.m0(jSONObjectArr);
    }

    public static JSONObject lineFeature(List<double[]> coords, JSONObject props) throws JSONException {
        JSONArray ja = new JSONArray();
        for (double[] c : coords) {
            ja.put(toJsonCoordinate(c));
        }
        JSONObject put = new JSONObject().put("type", "LineString").put("coordinates", ja);
        Intrinsics.checkNotNullExpressionValue(put, "put(...)");
        return toFeature(put, props);
    }

    /**
     * Wraps the points as the single ring of a Polygon; no closing point is added here, so the
     * caller supplies the ring exactly as it should appear.
     */
    public static JSONObject polygonFeature(ArrayList<double[]> points, JSONObject props) throws JSONException {
        JSONArray ring = new JSONArray();
        for (double[] p : points) {
            ring.put(toJsonCoordinate(p));
        }
        JSONObject put = new JSONObject().put("type", "Polygon").put("coordinates", new JSONArray().put(ring));
        Intrinsics.checkNotNullExpressionValue(put, "put(...)");
        return toFeature(put, props);
    }
}
