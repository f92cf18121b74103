/*
 * Fetches the fort block list from the server and turns it into a GeoJSON FeatureCollection string
 * for the map. Each block with both projected coordinates gets, in this order: its coverage
 * shapes, then its plain direction lines with optional arrowheads, then a Point feature with
 * colour and icon. The coverage shapes are either a circle with four spokes for all-around
 * subtypes, or sectors per azimuth. The block's vozlisce_id is passed as vid to every shape.
 * GeoCircleJson builds all the geometry. Any exception from the request or the JSON parsing
 * reaches the caller unchanged through sneakyThrow.
 */
package app.tasks;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.Pair;
import kotlin.text.Regex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import app.fort.api.FortApi;
import app.fort.FortObjectLayer;

/** Builds a GeoJSON FeatureCollection of the fort blocks with their sectors and direction lines. */
public final class BuildMapGeoJsonCoroutine extends q2.i implements y2.p_2 {

    public BuildMapGeoJsonCoroutine(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // Each start gets a fresh instance; the scope argument is not kept because the body never
        // uses it.
        return new BuildMapGeoJsonCoroutine(2, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BuildMapGeoJsonCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(k2.k_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            B.p_2.R(obj);
            FortApi fortApi = FortApi.instance;
            // The block list is fetched again on every run; a response that is not a JSON array
            // makes the JSONArray constructor throw.
            JSONArray blocks = new JSONArray(fortApi.send("GET", "/api/fort/bloki", null, "[]"));
            JSONArray features = new JSONArray();
            // Point colours by block kind; any other kind falls back to #333333 further down.
            Map colors = MapsKt.mapOf(new Pair("vhod", "#2e9e3e"), new Pair("bojni_blok", "#c0392b"),
                    new Pair("opazovalnica", "#1560d4"), new Pair("fotofonika", "#8e44ad"));
            int length = blocks.length();
            for (int index = 0; index < length; index++) {
                JSONObject block = blocks.getJSONObject(index);
                double mercatorX = block.optDouble("x_3857", Double.NaN);
                double mercatorY = block.optDouble("y_3857", Double.NaN);
                // A block missing either coordinate, for which optDouble yields NaN, is dropped
                // completely: no point, line or sector is emitted for it.
                if (!Double.isNaN(mercatorX) && !Double.isNaN(mercatorY)) {
                    List layerObjects = FortObjectLayer.fortNames;
                    // Every later shape is measured from mapX/mapY, the converted position.
                    Pair converted = FortObjectLayer.toLatLng(mercatorX, mercatorY);
                    double mapX = ((Number) converted.getFirst()).doubleValue();
                    double mapY = ((Number) converted.getSecond()).doubleValue();
                    String kind = block.optString("vrsta");
                    String subtype;
                    // isNull is true both for a JSON null and for an absent key, so subtype is
                    // never null and "" stands for no subtype.
                    if (block.isNull("podtip")) {
                        subtype = "";
                    } else {
                        subtype = block.optString("podtip");
                    }
                    // optInt yields 0 when vozlisce_id is missing, so all such blocks share vid 0.
                    int nodeId = block.optInt("vozlisce_id");
                    boolean observation = z2.j_2.a(kind, "opazovalnica");
                    int allAround;
                    // All-around subtypes replace the per-azimuth sectors with one circle and four
                    // fixed spokes.
                    if (!z2.j_2.a(subtype, "kupola_360") && !z2.j_2.a(subtype, "jekleni_zvon")) {
                        allAround = 0;
                    } else {
                        allAround = 1;
                    }
                    Regex regex = GeoCircleJson.topPattern;
                    // 1 when the block gets no plain direction lines
                    int skipLines;
                    // Worked cases: an observation post with any non-empty subtype gets 1. A
                    // combat block with a subtype that is neither all-around nor matched by
                    // topPattern gets 1. A combat block with an empty subtype, an all-around
                    // subtype or a topPattern match gets 0, as does every other kind.
                    decide: {
                        if (observation) {
                            z2.j_2.b(subtype);
                            if (subtype.length() > 0) {
                                skipLines = 1;
                                break decide;
                            }
                        }
                        if (z2.j_2.a(kind, "bojni_blok")) {
                            z2.j_2.b(subtype);
                            if (subtype.length() > 0 && allAround == 0 && !regex.containsMatchIn(subtype)) {
                                skipLines = 1;
                            } else {
                                skipLines = 0;
                            }
                        } else {
                            skipLines = 0;
                        }
                    }
                    JSONArray azimuthArray = block.optJSONArray("azimuti");
                    List azimuths;
                    // Azimuth source order: a non-empty azimuti array wins, then a single non-null
                    // azimut, else an empty list. An empty list still yields the point feature,
                    // but no sectors or lines.
                    if (azimuthArray != null && azimuthArray.length() > 0) {
                        E2.a_2 indices = y.c_2.k0(0, azimuthArray.length());
                        ArrayList values = new ArrayList<>(l2.l_2.q0(indices));
                        azimuths = values;
                        Iterator indexIterator = indices.iterator();
                        while (((E2.b_2) indexIterator).N) {
                            values.add(Double.valueOf(azimuthArray.optDouble(((E2.b_2) indexIterator).a())));
                        }
                    } else {
                        azimuths = block.isNull("azimut") ? CollectionsKt.emptyList()
                                : a3.l_2.H(Double.valueOf(block.optDouble("azimut")));
                    }
                    // point is the block position; it is the start of every spoke and direction
                    // line and the Point geometry at the end.
                    double[] point = {mapX, mapY};
                    z2.j_2.b(subtype);
                    // A subtype matched by antiTankPattern changes the sector colour and opacity,
                    // lowers the default outer range to 250 and adds arrowheads to the direction
                    // lines.
                    boolean marked = GeoCircleJson.antiTankPattern.containsMatchIn(subtype);
                    boolean combat = z2.j_2.a(kind, "bojni_blok");
                    // Only combat and observation blocks with a subtype get coverage shapes; other
                    // blocks get at most direction lines and the point.
                    if ((combat || observation) && subtype.length() > 0) {
                        if (allAround != 0) {
                            features.put((JSONObject) l2.j_2.z0(GeoCircleJson.buildCircles(mapX, mapY,
                                    observation ? "#1560d4" : "#ffd400", 0.28, nodeId)));
                            // Spokes go out at the four diagonal bearings, each 101.25 long, the
                            // same length as the plain direction lines.
                            int[] bearings = {45, 135, 225, 315};
                            for (int n = 0; n < 4; n++) {
                                List spoke = l2.k_2.m0(new double[][]{point,
                                        GeoCircleJson.destinationPoint(mapX, mapY, bearings[n], 101.25)});
                                JSONObject spokeProps = new JSONObject().put("vid", nodeId);
                                z2.j_2.d(spokeProps, "put(...)");
                                features.put(GeoCircleJson.lineFeature(spoke, spokeProps));
                            }
                        } else if (!azimuths.isEmpty()) {
                            // Default sector width is 45; "zvon_60" widens it to 60, and artillery
                            // narrows it to 35 below.
                            double spread = subtype.equals("zvon_60") ? 60.0 : 45.0;
                            // Ranged sectors are drawn only for combat blocks whose subtype
                            // topPattern matches; observation posts always take the default
                            // sectors in the else branch.
                            if (!observation && regex.containsMatchIn(subtype)) {
                                // The "_75_27" check is tested before marked, so such a subtype
                                // gets 6000 even when antiTankPattern also matches.
                                double outerRange = H2.t_2.v0(subtype, "_75_27", false) ? 6000.0 : marked ? 250.0 : 500.0;
                                boolean artillery = H2.t_2.B0(subtype, "topniska", false);
                                if (artillery) {
                                    spread = 35.0;
                                }
                                // Worked ranges without artillery: marked gives outer 250, min
                                // 187.5, label 235; unmarked gives outer 500, min 375, label 470.
                                double minRange;
                                if (artillery) {
                                    minRange = Math.min(1000.0, outerRange);
                                } else {
                                    minRange = 0.75 * outerRange;
                                }
                                // labelDistance is computed before outerRange is overwritten, so
                                // artillery labels sit just past minRange. With outer 6000: min
                                // 1000, label 1080, then outer 1500. With outer 500: min 500,
                                // label 540, then outer 1500.
                                double labelDistance = artillery ? 1.08 * minRange : 0.94 * outerRange;
                                if (artillery) {
                                    outerRange = 1500.0;
                                }
                                // The caliber label comes from two trailing number groups: a
                                // subtype "a_10_20" gives "10/20mm". With no such ending, no label
                                // arc is drawn.
                                Pattern pattern = Pattern.compile("(\\d+)_(\\d+)$");
                                z2.j_2.d(pattern, "compile(...)");
                                Matcher matcher = pattern.matcher(subtype);
                                z2.j_2.d(matcher, "matcher(...)");
                                boolean match = matcher.find();
                                String caliber;
                                if (match) {
                                    Object firstGroup = matcher.group(1);
                                    Object secondGroup = matcher.group(2);
                                    caliber = firstGroup + "/" + secondGroup + "mm";
                                } else {
                                    caliber = null;
                                }
                                Iterator azimuthIterator = azimuths.iterator();
                                while (azimuthIterator.hasNext()) {
                                    double azimuth = ((Number) azimuthIterator.next()).doubleValue();
                                    // One buildSectors call per azimuth, taking both ranges and
                                    // the label distance; every feature it returns is appended.
                                    Iterator sectorIterator = GeoCircleJson.buildSectors(mapX, mapY, azimuth, spread,
                                            marked ? "#ff7a00" : "#e00000", marked ? 0.45 : 0.22, minRange, outerRange,
                                            labelDistance, nodeId).iterator();
                                    while (sectorIterator.hasNext()) {
                                        features.put((JSONObject) sectorIterator.next());
                                    }
                                    if (caliber != null) {
                                        // The label arc uses the step offsets for the same width
                                        // as the sector, each added to the azimuth and projected
                                        // at labelDistance, so the text follows the sector at that
                                        // radius.
                                        ArrayList offsets = GeoCircleJson.stepOffsets(spread);
                                        ArrayList arc = new ArrayList<>(l2.l_2.q0(offsets));
                                        List arcPoints = arc;
                                        for (Number offset : (ArrayList<Number>) offsets) {
                                            arc.add(GeoCircleJson.destinationPoint(mapX, mapY,
                                                    offset.doubleValue() + azimuth, labelDistance));
                                        }
                                        // keep the label line running west to east
                                        if (((double[]) l2.j_2.F0(arcPoints))[0] < ((double[]) l2.j_2.z0(arcPoints))[0]) {
                                            arcPoints = l2.j_2.J0(arcPoints);
                                        }
                                        // kal carries the caliber text; vid ties the arc to its
                                        // block.
                                        JSONObject caliberProps = new JSONObject().put("kal", caliber).put("vid", nodeId);
                                        z2.j_2.d(caliberProps, "put(...)");
                                        features.put(GeoCircleJson.lineFeature(arcPoints, caliberProps));
                                    }
                                }
                            } else {
                                // Default sectors get only a width and a colour: blue for
                                // observation posts, yellow otherwise.
                                Iterator azimuthIterator = azimuths.iterator();
                                while (azimuthIterator.hasNext()) {
                                    Iterator sectorIterator = GeoCircleJson.buildDefaultSectors(mapX, mapY,
                                            ((Number) azimuthIterator.next()).doubleValue(), spread,
                                            observation ? "#1560d4" : "#ffd400", nodeId).iterator();
                                    while (sectorIterator.hasNext()) {
                                        features.put((JSONObject) sectorIterator.next());
                                    }
                                }
                            }
                        }
                    }
                    // Entrances never get direction lines; for other blocks each azimuth gives a
                    // segment 101.25 long from the block position to its tip.
                    if (skipLines == 0 && !z2.j_2.a(kind, "vhod")) {
                        Iterator azimuthIterator = azimuths.iterator();
                        while (azimuthIterator.hasNext()) {
                            double[][] linePoints = new double[2][];
                            double azimuth = ((Number) azimuthIterator.next()).doubleValue();
                            double[] tip = GeoCircleJson.destinationPoint(mapX, mapY, azimuth, 101.25);
                            point = linePoints[0] = point;
                            linePoints[1] = tip;
                            List line = l2.k_2.m0(linePoints);
                            JSONObject lineProps = new JSONObject().put("vid", nodeId);
                            z2.j_2.d(lineProps, "put(...)");
                            features.put(GeoCircleJson.lineFeature(line, lineProps));
                            // Marked blocks get a two-stroke arrowhead at each line tip.
                            if (marked) {
                                int[] arrowOffsets = {-25, 25};
                                for (int n = 0; n < 2; n++) {
                                    double[][] arrowPoints = new double[2][];
                                    int arrowOffset = arrowOffsets[n];
                                    // Each stroke starts 9 away from the tip, on the reversed
                                    // bearing turned by ±25 degrees: for azimuth 90 the strokes
                                    // begin at bearings 245 and 295 from the tip.
                                    arrowPoints[0] = GeoCircleJson.destinationPoint(tip[0], tip[1], 180 + azimuth + arrowOffset, 9.0);
                                    arrowPoints[1] = tip;
                                    List arrow = l2.k_2.m0(arrowPoints);
                                    JSONObject arrowProps = new JSONObject().put("vid", nodeId);
                                    z2.j_2.d(arrowProps, "put(...)");
                                    features.put(GeoCircleJson.lineFeature(arrow, arrowProps));
                                }
                            }
                        }
                    }
                    // The Point feature is added last for each block, after all of its shapes.
                    JSONObject geometry = new JSONObject().put("type", "Point").put("coordinates", GeoCircleJson.toJsonCoordinate(point));
                    z2.j_2.d(geometry, "put(...)");
                    // The line features built in this method carry only vid and kal; pt=1 is set
                    // only on the block's point feature.
                    JSONObject pointProps = new JSONObject().put("pt", 1);
                    String color = (String) colors.get(kind);
                    if (color == null) {
                        color = "#333333";
                    }
                    // The icon name is "blok-" plus the raw kind, so kind "vhod" gives "blok-vhod"
                    // and a missing kind gives "blok-".
                    JSONObject properties = pointProps.put("barva", color).put("vid", nodeId).put("ikona", "blok-" + kind);
                    z2.j_2.d(properties, "put(...)");
                    features.put(GeoCircleJson.toFeature(geometry, properties));
                }
            }
            // An empty block list, or one whose blocks all lack coordinates, still yields a valid
            // FeatureCollection with an empty features array.
            String string = new JSONObject().put("type", "FeatureCollection").put("features", features).toString();
            z2.j_2.d(string, "toString(...)");
            return string;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * Rethrows the Throwable unchanged; the generic cast lets checked exceptions leave
     * invokeSuspend without a throws clause, and the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
