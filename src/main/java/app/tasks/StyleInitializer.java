/*
 * Runs when the map style has loaded: it builds the app's map sources, images and layers, then
 * copies data and settings held on the MapController into them. Each GeoJsonSource is created
 * empty. Its layers split the features by geometry type or by properties such as t, sym, crtkano
 * and kal, and MapLibre expressions pick the radius, color, icon and opacity for each feature.
 * Icons are rasterised before the symbol layers that name them. Layers added with addLayerBelow
 * need "objekti-az-obroba" to exist already. Stored JSON, visibility, filters and the base map are
 * applied only after all layers exist, and the pending callbacks run last.
 */
package app.tasks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.Map;
import java.util.Set;

import org.maplibre.android.maps.Style;
import org.maplibre.android.style.expressions.Expression;
import org.maplibre.android.style.layers.CircleLayer;
import org.maplibre.android.style.layers.FillLayer;
import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.layers.LineLayer;
import org.maplibre.android.style.layers.PropertyFactory;
import org.maplibre.android.style.layers.SymbolLayer;
import org.maplibre.android.style.sources.GeoJsonSource;

import kotlin.ResultKt;
import kotlin.Pair;
import collections.Catalog;
import functions.Task;

public final class StyleInitializer implements Style.OnStyleLoaded {
    /**
     * Shared controller: it supplies icon factories and density, holds the cached GeoJSON strings
     * and settings copied in below, and receives the loaded style.
     */
    public final MapController controller;

    public StyleInitializer(MapController controller) {
        this.controller = controller;
    }

    @Override // org.maplibre.android.maps.Style.OnStyleLoaded
    public final void onStyleLoaded(Style style) {
        MapController mapController = this.controller;
        // The style is stored on the controller before any layer is built, so the controller
        // refers to the style this method fills.
        mapController.style = style;
        // Images are registered under names that later layers pass to iconImage, so they must be
        // added before those layers render; the float is the size handed to createMarkerIcon, 15
        // here, 12 for the next two, 16 for javljena_lokacija.
        style.addImage("sektorski", mapController.createMarkerIcon("sektorski", 15.0f));
        style.addImage("navadni", this.controller.createMarkerIcon("navadni", 12.0f));
        style.addImage("specialni", this.controller.createMarkerIcon("specialni", 12.0f));
        style.addImage("javljena_lokacija", this.controller.createMarkerIcon("javljena_lokacija", 16.0f));
        // Empty source; the layers below read the string properties t, o and p from its features.
        style.addSource(new GeoJsonSource("mejniki"));
        Expression topRight = Expression.get("t");
        Expression expressionPropertyGet = Expression.get("o");
        Expression opacity = Expression.get("p");
        // match takes a default first and then the stops, so a feature whose o matches no listed
        // value falls back to the first color.
        Expression sColor = Expression.match(expressionPropertyGet, Expression.color(-9738142), Expression.stop("caka", Expression.color(-16121)), Expression.stop("zelena", Expression.color(-13722050)), Expression.stop("oranzna", Expression.color(-678365)), Expression.stop("rdeca", Expression.color(-4179669)), Expression.stop("siva", Expression.color(-7697786)), Expression.stop("modra", Expression.color(-12882267)));
        // Features whose o is an empty string get no outline circle at all.
        CircleLayer obrobeLayer = new CircleLayer("mejniki-obrobe", "mejniki").withFilter(Expression.neq(expressionPropertyGet, Expression.literal("")));
        // Radius example: t = "2" or "3" gives 9.5, any other t (for instance "5") falls to the
        // default 12.
        Expression expressionMatch = Expression.match(topRight, Expression.literal(Float.valueOf(12.0f)), Expression.stop("2", Float.valueOf(9.5f)), Expression.stop("3", Float.valueOf(9.5f)));
        // Opacity is 0.35 only when p is "1" and 0 otherwise, so most circles show just the
        // stroke, which uses the same color as the fill.
        CircleLayer circleLayerWithProperties = obrobeLayer.withProperties(PropertyFactory.circleRadius(expressionMatch), PropertyFactory.circleColor(sColor), PropertyFactory.circleOpacity(Expression.match(opacity, Expression.literal(Float.valueOf(0.0f)), Expression.stop("1", Float.valueOf(0.35f)))), PropertyFactory.circleStrokeWidth(Float.valueOf(3.5f)), PropertyFactory.circleStrokeColor(sColor));
        style.addLayer(circleLayerWithProperties);
        // The eq "2" filter here and the neq "2" filter on the next symbol layer split the
        // features into two disjoint groups, so each feature gets exactly one icon.
        SymbolLayer navadniLayer = new SymbolLayer("mejniki-navadni", "mejniki").withFilter(Expression.eq(topRight, Expression.literal("2")));
        SymbolLayer symbolLayerWithProperties = navadniLayer.withProperties(PropertyFactory.iconImage("navadni"), PropertyFactory.iconAllowOverlap(true), PropertyFactory.iconIgnorePlacement(true));
        style.addLayer(symbolLayerWithProperties);
        SymbolLayer posebniLayer = new SymbolLayer("mejniki-posebni", "mejniki").withFilter(Expression.neq(topRight, Expression.literal("2")));
        // Within the non-"2" group, t = "3" shows "specialni" and every other value shows
        // "sektorski".
        SymbolLayer symbolLayerWithProperties2 = posebniLayer.withProperties(PropertyFactory.iconImage(Expression.match(topRight, Expression.literal("sektorski"), Expression.stop("3", "specialni"))), PropertyFactory.iconAllowOverlap(true), PropertyFactory.iconIgnorePlacement(true));
        style.addLayer(symbolLayerWithProperties2);
        // Label layers split on the same t test; the group other than "2" is labelled from zoom
        // 11, the "2" group only from zoom 14.
        SymbolLayer postebniNapisLayer = MapController.createLabelLayer("mejniki-napisi-posebni").withFilter(Expression.neq(topRight, Expression.literal("2")));
        postebniNapisLayer.setMinZoom(11.0f);
        style.addLayer(postebniNapisLayer);
        SymbolLayer navadniNapisLayer = MapController.createLabelLayer("mejniki-napisi").withFilter(Expression.eq(topRight, Expression.literal("2")));
        navadniNapisLayer.setMinZoom(14.0f);
        style.addLayer(navadniNapisLayer);
        style.addSource(new GeoJsonSource("navigacija"));
        // One filter serves both line layers so they draw the same LineStrings; the wide white
        // line is added first and so sits under the narrower dashed line as its border.
        Expression navLines = Expression.eq(Expression.geometryType(), Expression.literal("LineString"));
        LineLayer navObrobaLayer = new LineLayer("navigacija-obroba", "navigacija").withFilter(navLines);
        LineLayer lineLayerWithProperties = navObrobaLayer.withProperties(PropertyFactory.lineColor("#FFFFFF"), PropertyFactory.lineWidth(Float.valueOf(7.0f)), PropertyFactory.lineOpacity(Float.valueOf(0.9f)), PropertyFactory.lineCap("round"));
        style.addLayer(lineLayerWithProperties);
        LineLayer navLinijaLayer = new LineLayer("navigacija", "navigacija").withFilter(navLines);
        LineLayer lineLayerWithProperties2 = navLinijaLayer.withProperties(PropertyFactory.lineColor("#1565C0"), PropertyFactory.lineWidth(Float.valueOf(3.5f)), PropertyFactory.lineDasharray(new Float[]{Float.valueOf(2.0f), Float.valueOf(1.6f)}));
        style.addLayer(lineLayerWithProperties2);
        Expression navPoints = Expression.eq(Expression.geometryType(), Expression.literal("Point"));
        CircleLayer navCiljLayer = new CircleLayer("navigacija-cilj", "navigacija").withFilter(navPoints);
        // The transparent fill leaves only the 3.5 px ring drawn around Point features of this
        // source.
        CircleLayer circleLayerWithProperties2 = navCiljLayer.withProperties(PropertyFactory.circleRadius(Float.valueOf(13.0f)), PropertyFactory.circleColor("rgba(0,0,0,0)"), PropertyFactory.circleStrokeColor("#1565C0"), PropertyFactory.circleStrokeWidth(Float.valueOf(3.5f)));
        style.addLayer(circleLayerWithProperties2);
        // Draw the triangular own-position marker, scaled by screen density
        float f = this.controller.density;
        int size = (int) (34 * f);
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapCreateBitmap);
        float f2 = 3 * f;
        float f3 = size;
        Path path = new Path();
        // With size 68 the path runs from the apex (34, 6) to (55.76, 62), up to the notch (34,
        // 50.32), down to (12.24, 62), and closes, giving an arrowhead pointing up.
        path.moveTo(f3 / 2.0f, f2);
        float f4 = f3 - f2;
        path.lineTo(0.82f * f3, f4);
        path.lineTo(f3 / 2.0f, 0.74f * f3);
        path.lineTo(0.18f * f3, f4);
        path.close();
        // Flag 1 turns on anti-aliasing; the fill is drawn first and the stroke over it so the
        // outline stays visible along the edges.
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(-15374912);
        canvas.drawPath(path, paint);
        Paint paint2 = new Paint(1);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setColor(-1);
        paint2.setStrokeWidth(2.5f * f);
        paint2.setStrokeJoin(Paint.Join.ROUND);
        canvas.drawPath(path, paint2);
        style.addImage("jaz_trikotnik", bitmapCreateBitmap);
        style.addSource(new GeoJsonSource("jaz"));
        SymbolLayer symbolLayer = new SymbolLayer("jaz", "jaz");
        Expression expressionPropertyGet2 = Expression.get("smer");
        // The icon is rotated by each feature's smer value, and map alignment keeps that angle
        // relative to the map rather than to the screen when the map turns.
        SymbolLayer symbolLayerWithProperties3 = symbolLayer.withProperties(PropertyFactory.iconImage("jaz_trikotnik"), PropertyFactory.iconRotate(expressionPropertyGet2), PropertyFactory.iconRotationAlignment("map"), PropertyFactory.iconAllowOverlap(true), PropertyFactory.iconIgnorePlacement(true));
        style.addLayer(symbolLayerWithProperties3);
        style.addSource(new GeoJsonSource("meritev"));
        // One source carries mixed geometries, so three layers each take one geometry type:
        // Polygon fill, LineString line and Point circles.
        Expression expressionEq = Expression.eq(Expression.geometryType(), Expression.literal("Polygon"));
        FillLayer fillLayer = new FillLayer("meritev-fill", "meritev").withFilter(expressionEq);
        FillLayer fillLayerWithProperties = fillLayer.withProperties(PropertyFactory.fillColor("#D32F2F"), PropertyFactory.fillOpacity(Float.valueOf(0.2f)));
        style.addLayer(fillLayerWithProperties);
        Expression expressionEq2 = Expression.eq(Expression.geometryType(), Expression.literal("LineString"));
        LineLayer lineLayer = new LineLayer("meritev-crta", "meritev").withFilter(expressionEq2);
        LineLayer lineLayerWithProperties3 = lineLayer.withProperties(PropertyFactory.lineColor("#D32F2F"), PropertyFactory.lineWidth(Float.valueOf(4.5f)), PropertyFactory.lineCap("round"), PropertyFactory.lineJoin("round"));
        style.addLayer(lineLayerWithProperties3);
        Expression expressionEq3 = Expression.eq(Expression.geometryType(), Expression.literal("Point"));
        CircleLayer circleLayer = new CircleLayer("meritev-tocke", "meritev").withFilter(expressionEq3);
        CircleLayer circleLayerWithProperties3 = circleLayer.withProperties(PropertyFactory.circleRadius(Float.valueOf(5.0f)), PropertyFactory.circleColor("#FFFFFF"), PropertyFactory.circleStrokeColor("#D32F2F"), PropertyFactory.circleStrokeWidth(Float.valueOf(2.5f)));
        style.addLayer(circleLayerWithProperties3);
        // Each entry from SymbolRenderer becomes an image named by its key, rendered at the
        // current density; objekti-az-sym later picks these by the feature's sym value.
        for (Map.Entry entry : (Set<Map.Entry>) SymbolRenderer.getSymbolStyles().entrySet()) {
            String str = (String) entry.getKey();
            MapIcon mapIcon = (MapIcon) entry.getValue();
            style.addImage(str, SymbolRenderer.renderBitmap(mapIcon, f));
        }
        style.addSource(new GeoJsonSource("objekti-az"));
        // Outline radius grows with zoom and is larger for features that carry a symbol
        Expression.Stop[] expressionArr = new Expression.Stop[4];
        Expression[] expressionArr2 = new Expression[3];
        Expression[] expressionArr3 = new Expression[3];
        Expression[] expressionArr4 = new Expression[3];
        Expression[] expressionArr5 = new Expression[3];
        Expression expressionHas = Expression.has("sym");
        expressionArr5[0] = expressionHas;
        expressionArr5[1] = Expression.literal(Float.valueOf(11.25f));
        expressionArr5[2] = Expression.literal(Float.valueOf(4.125f));
        Expression.Stop expressionStop = Expression.stop(7, Expression.switchCase(expressionArr5));
        expressionArr[0] = expressionStop;
        Expression expressionHas2 = Expression.has("sym");
        expressionArr4[0] = expressionHas2;
        expressionArr4[1] = Expression.literal(Float.valueOf(19.69f));
        expressionArr4[2] = Expression.literal(Float.valueOf(6.375f));
        Expression.Stop expressionStop2 = Expression.stop(12, Expression.switchCase(expressionArr4));
        expressionArr[1] = expressionStop2;
        Expression expressionHas3 = Expression.has("sym");
        expressionArr3[0] = expressionHas3;
        expressionArr3[1] = Expression.literal(Float.valueOf(24.0f));
        expressionArr3[2] = Expression.literal(Float.valueOf(7.0f));
        Expression.Stop expressionStop3 = Expression.stop(16, Expression.switchCase(expressionArr3));
        expressionArr[2] = expressionStop3;
        Expression expressionHas4 = Expression.has("sym");
        expressionArr2[0] = expressionHas4;
        expressionArr2[1] = Expression.literal(Float.valueOf(29.0f));
        expressionArr2[2] = Expression.literal(Float.valueOf(7.0f));
        Expression.Stop expressionStop4 = Expression.stop(20, Expression.switchCase(expressionArr2));
        expressionArr[3] = expressionStop4;
        Expression expressionInterpolate = Expression.interpolate(Expression.linear(), Expression.zoom(), expressionArr);
        // foto is compared to the integer 1, so only features whose foto equals 1 get a filled
        // circle; others get a transparent fill or the fallback color.
        Expression hasPhoto = Expression.eq(Expression.get("foto"), Expression.literal(Integer.valueOf(1)));
        Expression obColor = Expression.get("ob");
        Expression prosojno = Expression.rgba(0, 0, 0, Float.valueOf(0.0f));
        // Only features that have ob get this outline; its stroke uses ob, and the fill uses ob
        // only for foto features. This layer is the anchor that later addLayerBelow calls insert
        // under.
        CircleLayer circleLayerWithProperties4 = new CircleLayer("objekti-az-obroba", "objekti-az").withFilter(Expression.has("ob")).withProperties(PropertyFactory.circleRadius(expressionInterpolate), PropertyFactory.circleColor(Expression.switchCase(hasPhoto, obColor, prosojno)), PropertyFactory.circleOpacity(Float.valueOf(0.5f)), PropertyFactory.circleStrokeColor(Expression.get("ob")), PropertyFactory.circleStrokeWidth(Float.valueOf(3.0f)));
        style.addLayer(circleLayerWithProperties4);
        // Features without sym get a plain circle here, while those with sym get an icon from the
        // next layer, so each feature is drawn one way or the other.
        CircleLayer objektiAzLayer = new CircleLayer("objekti-az", "objekti-az").withFilter(Expression.not(Expression.has("sym")));
        Expression radiusInterpolation = Expression.interpolate(Expression.linear(), Expression.zoom(), Expression.stop(7, Float.valueOf(3.2f)), Expression.stop(12, Float.valueOf(5.2f)), Expression.stop(16, Float.valueOf(6.0f)));
        CircleLayer circleLayerWithProperties5 = objektiAzLayer.withProperties(PropertyFactory.circleRadius(radiusInterpolation), PropertyFactory.circleColor(Expression.switchCase(hasPhoto, Expression.get("barva"), Expression.color(-1))), PropertyFactory.circleStrokeColor(Expression.get("barva")), PropertyFactory.circleStrokeWidth(Float.valueOf(1.5f)));
        style.addLayer(circleLayerWithProperties5);
        SymbolLayer objektiAzSymLayer = new SymbolLayer("objekti-az-sym", "objekti-az").withFilter(Expression.has("sym"));
        // Icon scale grows linearly with zoom, for example 1.375 at zoom 9.5, halfway between 1.0
        // and 1.75.
        SymbolLayer symbolLayerWithProperties4 = objektiAzSymLayer.withProperties(PropertyFactory.iconImage(Expression.get("sym")), PropertyFactory.iconSize(Expression.interpolate(Expression.linear(), Expression.zoom(), Expression.stop(7, Float.valueOf(1.0f)), Expression.stop(12, Float.valueOf(1.75f)), Expression.stop(16, Float.valueOf(2.1f)), Expression.stop(20, Float.valueOf(2.5f)))), PropertyFactory.iconAllowOverlap(true), PropertyFactory.iconIgnorePlacement(true));
        style.addLayer(symbolLayerWithProperties4);
        // This label layer has no filter, so every feature of the source is labelled with zdrm
        // from zoom 15 on, placed below the point by the top anchor and offset.
        SymbolLayer objektiAzNapisiLayer = new SymbolLayer("objekti-az-napisi", "objekti-az").withProperties(PropertyFactory.textField(Expression.get("zdrm")), PropertyFactory.textFont(new String[]{"NotoSansRegular"}), PropertyFactory.textSize(Float.valueOf(11.0f)), PropertyFactory.textOffset(new Float[]{Float.valueOf(0.0f), Float.valueOf(1.6f)}), PropertyFactory.textAnchor("top"), PropertyFactory.textColor("#3a2a26"), PropertyFactory.textHaloColor("#FFFFFF"), PropertyFactory.textHaloWidth(Float.valueOf(1.4f)));
        objektiAzNapisiLayer.setMinZoom(15.0f);
        style.addLayer(objektiAzNapisiLayer);
        style.addSource(new GeoJsonSource("sektorji-ognja"));
        Expression geomPoly = Expression.geometryType();
        FillLayer fillLayer2 = new FillLayer("sektorji-ognja-fill", "sektorji-ognja").withFilter(Expression.eq(geomPoly, Expression.literal("Polygon")));
        Expression colorExpr = Expression.get("barva");
        Expression expressionToColor = Expression.toColor(colorExpr);
        Expression opacityExpr = Expression.get("op");
        FillLayer fillLayerWithProperties2 = fillLayer2.withProperties(PropertyFactory.fillColor(expressionToColor), PropertyFactory.fillOpacity(opacityExpr), PropertyFactory.fillAntialias(false));
        fillLayerWithProperties2.setMinZoom(14.0f);
        // addLayerBelow puts each new layer directly under "objekti-az-obroba", so of the layers
        // added this way the later ones sit above the earlier ones, and all stay under the point
        // layers of objekti-az.
        style.addLayerBelow(fillLayerWithProperties2, "objekti-az-obroba");
        // Solid and dashed lines are split by whether crtkano is present, so a LineString is drawn
        // solid or dashed but not both.
        LineLayer lineLayer2 = new LineLayer("sektorji-ognja-crta", "sektorji-ognja").withFilter(Expression.all(Expression.eq(Expression.geometryType(), Expression.literal("LineString")), Expression.not(Expression.has("crtkano"))));
        LineLayer lineLayerWithProperties4 = lineLayer2.withProperties(PropertyFactory.lineColor("#000000"), PropertyFactory.lineWidth(Float.valueOf(1.6f)));
        lineLayerWithProperties4.setMinZoom(14.0f);
        style.addLayerBelow(lineLayerWithProperties4, "objekti-az-obroba");
        LineLayer lineLayer3 = new LineLayer("sektorji-ognja-crtkano", "sektorji-ognja").withFilter(Expression.has("crtkano"));
        LineLayer lineLayerWithProperties5 = lineLayer3.withProperties(PropertyFactory.lineColor("#000000"), PropertyFactory.lineWidth(Float.valueOf(1.4f)), PropertyFactory.lineDasharray(new Float[]{Float.valueOf(3.0f), Float.valueOf(2.0f)}));
        lineLayerWithProperties5.setMinZoom(14.0f);
        style.addLayerBelow(lineLayerWithProperties5, "objekti-az-obroba");
        String str2 = this.controller.lastSearchJson;
        GeoJsonSource geoJsonSource2;
        // The source was just added, so the lookup finds it; a null cached string leaves it empty.
        if (str2 != null && (geoJsonSource2 = (GeoJsonSource) style.getSourceAs("sektorji-ognja")) != null) {
            geoJsonSource2.setGeoJson(str2);
        }
        style.addSource(new GeoJsonSource("bloki"));
        style.addSource(new GeoJsonSource("fotofonike"));
        Expression geomPoly2 = Expression.geometryType();
        FillLayer fillLayer3 = new FillLayer("bloki-fill", "bloki").withFilter(Expression.eq(geomPoly2, Expression.literal("Polygon")));
        Expression colorExpr2 = Expression.get("barva");
        Expression expressionToColor2 = Expression.toColor(colorExpr2);
        Expression opacityExpr2 = Expression.get("op");
        FillLayer fillLayerWithProperties3 = fillLayer3.withProperties(PropertyFactory.fillColor(expressionToColor2), PropertyFactory.fillOpacity(opacityExpr2), PropertyFactory.fillAntialias(false));
        fillLayerWithProperties3.setMinZoom(14.0f);
        style.addLayerBelow(fillLayerWithProperties3, "objekti-az-obroba");
        // Lines with kal are kept out of the solid layer and are shown by the text layer below,
        // which places kal along the line.
        LineLayer lineLayer4 = new LineLayer("bloki-crta", "bloki").withFilter(Expression.all(Expression.eq(Expression.geometryType(), Expression.literal("LineString")), Expression.not(Expression.has("crtkano")), Expression.not(Expression.has("kal"))));
        LineLayer lineLayerWithProperties6 = lineLayer4.withProperties(PropertyFactory.lineColor("#000000"), PropertyFactory.lineWidth(Float.valueOf(1.6f)));
        lineLayerWithProperties6.setMinZoom(14.5f);
        style.addLayerBelow(lineLayerWithProperties6, "objekti-az-obroba");
        LineLayer lineLayer5 = new LineLayer("bloki-crtkano", "bloki").withFilter(Expression.has("crtkano"));
        LineLayer lineLayerWithProperties7 = lineLayer5.withProperties(PropertyFactory.lineColor("#000000"), PropertyFactory.lineWidth(Float.valueOf(1.4f)), PropertyFactory.lineDasharray(new Float[]{Float.valueOf(3.0f), Float.valueOf(2.0f)}));
        lineLayerWithProperties7.setMinZoom(14.5f);
        style.addLayerBelow(lineLayerWithProperties7, "objekti-az-obroba");
        SymbolLayer blokKalLayer = new SymbolLayer("bloki-kal", "bloki").withFilter(Expression.has("kal"));
        SymbolLayer symbolLayerWithProperties5 = blokKalLayer.withProperties(PropertyFactory.textField(Expression.get("kal")), PropertyFactory.textFont(new String[]{"NotoSansRegular"}), PropertyFactory.textSize(Float.valueOf(12.0f)), PropertyFactory.symbolPlacement("line"), PropertyFactory.textOffset(new Float[]{Float.valueOf(0.0f), Float.valueOf(-0.7f)}), PropertyFactory.textAllowOverlap(true), PropertyFactory.textIgnorePlacement(true), PropertyFactory.textColor("#000000"), PropertyFactory.textHaloColor("#FFFFFF"), PropertyFactory.textHaloWidth(Float.valueOf(1.5f)));
        symbolLayerWithProperties5.setMinZoom(14.5f);
        style.addLayerBelow(symbolLayerWithProperties5, "objekti-az-obroba");
        try {
            // Each pair gives an image named "blok-" plus the key, drawn by createNumberIcon from
            // the letter; features choose one through their ikona value.
            for (Map.Entry entry2 : (Set<Map.Entry>) Catalog.mapOf(new Pair("vhod", "V"), new Pair("bojni_blok", "B"), new Pair("opazovalnica", "O"), new Pair("fotofonika", "F")).entrySet()) {
                style.addImage("blok-" + ((String) entry2.getKey()), this.controller.createNumberIcon((String) entry2.getValue()));
            }
            SymbolLayer blokTockeLayer = new SymbolLayer("bloki-tocke", "bloki").withFilter(Expression.has("pt"));
            SymbolLayer symbolLayerWithProperties6 = blokTockeLayer.withProperties(PropertyFactory.iconImage(Expression.get("ikona")), PropertyFactory.iconSize(Expression.interpolate(Expression.linear(), Expression.zoom(), Expression.stop(15, Float.valueOf(0.8f)), Expression.stop(19, Float.valueOf(1.3f)))), PropertyFactory.iconAllowOverlap(true), PropertyFactory.iconIgnorePlacement(true));
            symbolLayerWithProperties6.setMinZoom(15.0f);
            style.addLayerBelow(symbolLayerWithProperties6, "objekti-az-obroba");
        } catch (Throwable th) {
            // A failure while building these images or the point layer is caught, so the remaining
            // layers and data steps still run.
            ResultKt.createFailure(th);
        }
        LineLayer lineLayer6 = new LineLayer("foto-crta", "fotofonike").withProperties(PropertyFactory.lineColor("#FFFFFF"), PropertyFactory.lineWidth(Float.valueOf(2.5f)), PropertyFactory.lineDasharray(new Float[]{Float.valueOf(2.0f), Float.valueOf(2.0f)}));
        lineLayer6.setMinZoom(13.0f);
        style.addLayerBelow(lineLayer6, "objekti-az-obroba");
        String str3 = this.controller.selectedId;
        GeoJsonSource geoJsonSource;
        if (str3 != null && (geoJsonSource = (GeoJsonSource) style.getSourceAs("bloki")) != null) {
            geoJsonSource.setGeoJson(str3);
        }
        String str4 = this.controller.selectedName;
        GeoJsonSource geoJsonSource3;
        if (str4 != null && (geoJsonSource3 = (GeoJsonSource) style.getSourceAs("fotofonike")) != null) {
            geoJsonSource3.setGeoJson(str4);
        }
        // Visibility and filters are reapplied only now, once the layers they act on exist in the
        // new style.
        this.controller.setLayersVisible(this.controller.layersVisible);
        this.controller.setActiveFilters(this.controller.activeFilters);
        String str5 = this.controller.lastPickedJson;
        GeoJsonSource geoJsonSource4;
        // Cached objekti-az data is loaded after the filters are set.
        if (str5 != null && (geoJsonSource4 = (GeoJsonSource) style.getSourceAs("objekti-az")) != null) {
            geoJsonSource4.setGeoJson(str5);
        }
        style.addSource(new GeoJsonSource("javljene-lokacije"));
        SymbolLayer symbolLayer2 = new SymbolLayer("javljene-lokacije", "javljene-lokacije");
        Boolean TRUE = Boolean.TRUE;
        SymbolLayer symbolLayerWithProperties7 = symbolLayer2.withProperties(PropertyFactory.iconImage("javljena_lokacija"), PropertyFactory.iconAllowOverlap(TRUE), PropertyFactory.iconIgnorePlacement(TRUE));
        // This layer is added hidden; its visibility must be switched to visible elsewhere before
        // reported locations show.
        Layer layerWithProperties = symbolLayerWithProperties7.withProperties(PropertyFactory.visibility("none"));
        style.addLayer(layerWithProperties);
        style.addSource(new GeoJsonSource("sledi"));
        style.addSource(new GeoJsonSource("sled-zivo"));
        style.addSource(new GeoJsonSource("iskanje"));
        LineLayer sledLayer = new LineLayer("sledi-crta", "sledi").withProperties(PropertyFactory.lineColor("#FF0000"), PropertyFactory.lineWidth(Float.valueOf(4.0f)), PropertyFactory.lineCap("round"), PropertyFactory.lineJoin("round"));
        style.addLayer(sledLayer);
        LineLayer sledZivoLayer = new LineLayer("sled-zivo-crta", "sled-zivo").withProperties(PropertyFactory.lineColor("#FF0000"), PropertyFactory.lineWidth(Float.valueOf(5.0f)), PropertyFactory.lineCap("round"), PropertyFactory.lineJoin("round"));
        style.addLayer(sledZivoLayer);
        CircleLayer iskanjeLayer = new CircleLayer("iskanje-krog", "iskanje").withProperties(PropertyFactory.circleRadius(Float.valueOf(9.0f)), PropertyFactory.circleColor("#D32F2F"), PropertyFactory.circleStrokeColor("#FFFFFF"), PropertyFactory.circleStrokeWidth(Float.valueOf(3.0f)));
        style.addLayer(iskanjeLayer);
        String str6 = this.controller.pendingTitle;
        GeoJsonSource geoJsonSource5;
        // Each cached string fills its matching source; null leaves that source empty.
        if (str6 != null && (geoJsonSource5 = (GeoJsonSource) style.getSourceAs("sledi")) != null) {
            geoJsonSource5.setGeoJson(str6);
        }
        String str7 = this.controller.pendingSubtitle;
        GeoJsonSource geoJsonSource6;
        if (str7 != null && (geoJsonSource6 = (GeoJsonSource) style.getSourceAs("sled-zivo")) != null) {
            geoJsonSource6.setGeoJson(str7);
        }
        String str8 = this.controller.searchGeoJson;
        GeoJsonSource geoJsonSource7;
        if (str8 != null && (geoJsonSource7 = (GeoJsonSource) style.getSourceAs("iskanje")) != null) {
            geoJsonSource7.setGeoJson(str8);
        }
        // Base map and user marker are set after all sources exist, so updateUserMarker acts on
        // the finished style.
        this.controller.setBaseMap(this.controller.baseMap);
        this.controller.updateUserMarker();
        Task task = this.controller.tapListener;
        if (task != null) {
            task.run();
        }
        kotlin.jvm.functions.Function0 afterStyle = this.controller.onStyleLoaded;
        if (afterStyle != null) {
            // The callback is cleared before it is invoked, so it runs once per setting, and a new
            // callback set during invoke is kept for later.
            this.controller.onStyleLoaded = null;
            afterStyle.invoke();
        }
    }
}
