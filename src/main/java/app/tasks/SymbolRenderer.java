/*
 * Turns map symbol styles into small Android bitmaps. Static tables map feature names to colors
 * and to style keys, and style keys to icon specs. renderBitmap works on a fixed 72-unit canvas
 * centered at (36,36), scaled to the requested pixel size. It draws the parts in layers, each
 * painted over the one before: rings first, then the main shape or compound group, then an
 * optional inner shape, then an optional cross overlay. drawShape builds each outline path and
 * createPaint builds each paint, so every color string goes through Color.parseColor.
 */
package app.tasks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public abstract class SymbolRenderer {
    /**
     * Maps line-layer names to hex color strings. It is typed as Object, so callers must cast it
     * to Map before looking anything up.
     */
    public static final Object lineColors = MapsKt.mapOf(
            new Pair("alpski_zid", "#7a1c1c"), new Pair("rupnikova_linija", "#2563a8"),
            new Pair("mejniki", "#1a1814"), new Pair("mejne_sluzbe", "#0f8a6e")
    );

    /**
     * Maps feature category names to hex fill colors. For each category these match the fill color
     * of the style that symbolKeys points it to. For example, "Cestna zapora" gets "#ff0000" here,
     * while its bar style in symbolStyles is filled "#000000".
     */
    public static final Object symbolColors = MapsKt.mapOf(
            new Pair("Bojni blok utrdbe", "#8194c2"), new Pair("Cestna zapora", "#ff0000"), new Pair("Mali tipski objekti", "#8194c2"), new Pair("Mitralješka gnezda", "#8194c2"),
            new Pair("Nezgrajeni objekti in v gradnji", "#ff7301"), new Pair("Opazovalnica", "#404b68"), new Pair("Podporna infrastruktura", "#8194c2"),
            new Pair("Poljska dela", "#9f6455"), new Pair("Protitankovska gnezda in ovire", "#404b68"), new Pair("Puško-Mitralješka gnezda", "#8194c2"),
            new Pair("Težki pehotni objekt", "#8194c2"), new Pair("Topovske utrdbe", "#8194c2"), new Pair("Vojašnica", "#8194c2")
    );

    /**
     * Maps the same category names used in symbolColors to style keys. Every value here is a key
     * in symbolStyles, so a category can be resolved to a spec in two lookups.
     */
    public static final Object symbolKeys = MapsKt.mapOf(
            new Pair("Bojni blok utrdbe", "rl-bojni-blok"), new Pair("Cestna zapora", "rl-cestna-zapora"), new Pair("Mali tipski objekti", "rl-mali-tipski"), new Pair("Mitralješka gnezda", "rl-mitraljeska"),
            new Pair("Nezgrajeni objekti in v gradnji", "rl-nezgrajeni"), new Pair("Opazovalnica", "rl-opazovalnica"), new Pair("Podporna infrastruktura", "rl-podporna-infra"),
            new Pair("Poljska dela", "rl-poljska-dela"), new Pair("Protitankovska gnezda in ovire", "rl-protitankovska"), new Pair("Puško-Mitralješka gnezda", "rl-pusko-mitraljeska"),
            new Pair("Težki pehotni objekt", "rl-tezki-pehotni"), new Pair("Topovske utrdbe", "rl-topovske-utrdbe"), new Pair("Vojašnica", "rl-vojasnica")
    );

    /**
     * Maps style keys to icon specs. The "rl-" entries are reached through symbolKeys and the
     * "az-" entries through symbolAliases. Nested IconSpec arguments give the inner shape drawn
     * over the main one. Ring lists give circles of the listed radius drawn under the shape.
     */
    public static final Object symbolStyles = MapsKt.mapOf(
            new Pair("rl-bojni-blok", new IconSpec("circle", 9.5f, "#8194c2", "#232323", 3f, 0, CollectionsKt.listOf(new Ring("#232323", 18f)), null, 0f, 0f, null, 0, 0, false, null, 32672)),
            new Pair("rl-cestna-zapora", new IconSpec("bar", 0, "#000000", "#232323", 1f, 0, null, null, 0, 0, null, 5, 22, false, null, 26594)),
            new Pair("rl-mali-tipski", new IconSpec("circle", 9.5f, "#8194c2", "#232323", 3f, 0, null, null, 0, 0, null, 0, 0, false, null, 32736)),
            new Pair("rl-mitraljeska", new IconSpec("circle", 9.5f, "#8194c2", "#232323", 3f, 0, null, "x", 11, 3, null, 0, 0, false, null, 31840)),
            new Pair("rl-nezgrajeni", new IconSpec("circle", 5.5f, "#ff7301", "#232323", 2f, 0, null, null, 0, 0, null, 0, 0, false, null, 32736)),
            new Pair("rl-opazovalnica", new IconSpec("triangle", 12f, "#404b68", "#232323", 2f, 0, null, null, 0, 0, null, 0, 0, false, null, 32736)),
            new Pair("rl-podporna-infra", new IconSpec("square", 5f, "#8194c2", "#232323", 3f, 0, null, null, 0, 0, null, 0, 0, false, null, 32736)),
            new Pair("rl-poljska-dela", new IconSpec("circle", 4.5f, "#9f6455", "#232323", 0.6f, 0, null, null, 0, 0, null, 0, 0, false, null, 32736)),
            new Pair("rl-protitankovska", new IconSpec("triangle", 12f, "#404b68", "#232323", 2f, 180, CollectionsKt.listOf(new Ring("#232323", 15f)), null, 0, 0, null, 0, 0, false, null, 32640)),
            new Pair("rl-pusko-mitraljeska", new IconSpec("circle", 9.5f, "#8194c2", "#232323", 2f, 0, null, "plus", 11, 2, null, 0, 0, false, null, 31840)),
            new Pair("rl-tezki-pehotni", new IconSpec("circle", 9.5f, "#8194c2", "#232323", 3f, 0, CollectionsKt.listOf(new Ring[]{new Ring("#232323", 18f), new Ring("#232323", 27f)}), null, 0, 0, null, 0, 0, false, null, 32672)),
            new Pair("rl-topovske-utrdbe", new IconSpec("circle", 9.5f, "#8194c2", "#232323", 3f, 0, CollectionsKt.listOf(new Ring[]{new Ring("#000000", 18f), new Ring("#000000", 27f)}), null, 0, 0, null, 0, 0, false, null, 32672)),
            new Pair("rl-vojasnica", new IconSpec("square", 10f, "#8194c2", "#232323", 3f, 0, null, "x", 14, 3, null, 0, 0, false, null, 31840)),
            new Pair("az-topniska-utrdba", new IconSpec("circle", 9.5f, "#007e00", "#232323", 3f, 0, CollectionsKt.listOf(new Ring[]{new Ring("#ff0101", 18f), new Ring("#ff0101", 27f)}), null, 0, 0, null, 0, 0, false, null, 32672)),
            new Pair("az-velika-utrdba", new IconSpec("circle", 9.5f, "#007e00", "#232323", 3f, 0, CollectionsKt.listOf(new Ring[]{new Ring("#000000", 18f), new Ring("#000000", 27f)}), null, 0, 0, null, 0, 0, false, null, 32672)),
            new Pair("az-srednja-utrdba", new IconSpec("circle", 9.5f, "#007e00", "#232323", 3f, 0, CollectionsKt.listOf(new Ring("#000000", 18f)), null, 0, 0, null, 0, 0, false, null, 32672)),
            new Pair("az-mala-utrdba", new IconSpec("circle", 9.5f, "#007e00", "#232323", 3f, 0, null, null, 0, 0, null, 0, 0, false, null, 32736)),
            new Pair("az-utrjena-opazovalnica", new IconSpec("triangle", 9.5f, "#007e00", "#232323", 3f, 0, CollectionsKt.listOf(new Ring("#232323", 18f)), null, 0, 0, null, 0, 0, false, null, 32672)),
            new Pair("az-opazovalnica", new IconSpec("triangle", 9.5f, "#007e00", "#232323", 3f, 0, null, null, 0, 0, null, 0, 0, false, null, 32736)),
            new Pair("az-cestna-zapora", new IconSpec("bar", 0, "#ff0000", "#232323", 2f, 0, null, null, 0, 0, null, 16, 6, false, null, 26594)),
            new Pair("az-postaja-zicnice", new IconSpec("square", 9f, "#007e00", "#232323", 2f, 0, null, null, 0, 0, null, 0, 0, false, null, 32736)),
            new Pair("az-protitankovski-polozaj", new IconSpec("triangle", 9f, "#007e00", "#232323", 4f, 180, null, null, 0, 0, null, 0, 0, false, null, 32704)),
            new Pair("az-skladisce", new IconSpec("quad", 5f, "#007e00", "#232323", 1f, 0, null, null, 0, 0, null, 0, 0, false, null, 32736)),
            new Pair("az-topniski-polozaj", new IconSpec("circle", 9.5f, null, "#ff0101", 3f, 0, null, null, 0, 0, null, 0, 0, true, new IconSpec("circle", 3.5f, "#007e00", "#000000", 1f, 0, null, null, 0, 0, null, 0, 0, false, null, 32736), 8164)),
            new Pair("az-zaklonisce", new IconSpec("circle", 9.5f, "#007e00", "#232323", 3f, 0, CollectionsKt.listOf(new Ring("#ffdd01", 12.5f)), null, 0, 0, null, 0, 0, false, new IconSpec("circle", 2.5f, "#232323", "#232323", 3f, 0, null, null, 0, 0, null, 0, 0, false, null, 32736), 16288)),
            new Pair("az-zatocisce", new IconSpec("square", 9f, "#007e00", "#232323", 1f, 45, null, null, 0, 0, null, 0, 0, false, null, 32704)),
            new Pair("az-napajalniki", new IconSpec("circle", 11f, "#f7fcf5", "#232323", 0.5f, 0, null, null, 0, 0, null, 0, 0, false, null, 32736)),
            new Pair("az-zbiralnik-vode", new IconSpec("circle", 10.5f, "#f7fcf5", "#325780", 1f, 0, null, null, 0, 0, null, 0, 0, false, new IconSpec("circle", 5.5f, "#487bb6", "#325780", 0.4f, 0, null, null, 0, 0, null, 0, 0, false, null, 32736), 16352)),
            new Pair("az-vojasnica", new IconSpec("triad", 5f, "#007e00", "#232323", 1f, 0, null, null, 0, 0, null, 0, 0, false, null, 32736)),
            new Pair("az-zgradba", new IconSpec("square", 9f, "#007e00", "#232323", 1f, 0, null, null, 0, 0, null, 0, 0, false, new IconSpec("square", 2f, "#0b0405", "#232323", 0.5f, 0, null, null, 0, 0, null, 0, 0, false, null, 32736), 16352)),
            new Pair("az-poljska-dela", new IconSpec("circle", 9f, "#9f6455", "#232323", 1f, 0, null, null, 0, 0, null, 0, 0, false, null, 32736)),
            new Pair("az-bunker", new IconSpec("circle", 7.5f, "#007e00", "#232323", 2f, 0, null, "x", 11.67f, 3, "#ff0000", 0, 0, false, null, 30816))
    );

    /**
     * A list of pairs rather than a map, so several names can share a target and order is kept.
     * Both shelter names point to az-zaklonisce, and "Center odpora", "Center" and "Utrdba" all
     * point to az-mala-utrdba. Some names here, such as "Opazovalnica" and "Vojašnica", also
     * appear in symbolKeys but resolve to different az- styles.
     */
    public static final List symbolAliases = CollectionsKt.listOf(new Pair[]{
            new Pair("Topniška utrdba", "az-topniska-utrdba"), new Pair("Velika utrdba", "az-velika-utrdba"), new Pair("Srednja utrdba", "az-srednja-utrdba"), new Pair("Mala utrdba", "az-mala-utrdba"),
            new Pair("Utrjena opazovalnica", "az-utrjena-opazovalnica"), new Pair("Opazovalnica", "az-opazovalnica"), new Pair("Cestna zapora", "az-cestna-zapora"), new Pair("Postaja žičnice", "az-postaja-zicnice"),
            new Pair("Protitankovski položaj", "az-protitankovski-polozaj"), new Pair("Skladišče", "az-skladisce"), new Pair("Topniški položaj", "az-topniski-polozaj"), new Pair("Zaklonišče v gradnji", "az-zaklonisce"),
            new Pair("Zaklonišče", "az-zaklonisce"), new Pair("Zatočišče", "az-zatocisce"), new Pair("Napajalniki", "az-napajalniki"), new Pair("Zbiralnik vode", "az-zbiralnik-vode"),
            new Pair("Vojašnica", "az-vojasnica"), new Pair("Zgradba", "az-zgradba"), new Pair("Poljska dela", "az-poljska-dela"), new Pair("Bunker", "az-bunker"),
            new Pair("Položaj", "az-bunker"), new Pair("Center odpora", "az-mala-utrdba"), new Pair("Center", "az-mala-utrdba"), new Pair("Utrdba", "az-mala-utrdba")
    });

    /**
     * Exposes symbolStyles with the Map type that the Object field declaration hides.
     */
    public static Map getSymbolStyles() {
        return (Map) symbolStyles;
    }

    public static Bitmap renderBitmap(MapIcon iconSpec, float f) {
        // The pixel size is 36 times the factor, truncated toward zero. For example, f=1.4 gives
        // 50 px. The clamp keeps very small or negative factors from producing a bitmap too small
        // to create.
        int i2 = (int) (36 * f);
        if (i2 < 2) {
            i2 = 2;
        }

        Bitmap createBitmap = Bitmap.createBitmap(i2, i2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        // Symbols are laid out on a 72x72 canvas that is scaled to the bitmap size.
        float f2 = i2 / 72.0f;
        canvas.scale(f2, f2);

        // Rings are drawn first so the shape covers their inner part. Each ring is an unfilled
        // circle with a fixed 3-unit stroke, in the ring's own color, centered on the canvas.
        Iterator it = iconSpec.rings.iterator();
        while (it.hasNext()) {
            Ring ring = (Ring) it.next();
            canvas.drawCircle(36.0f, 36.0f, ring.r, createPaint(ring.stroke, 3.0f, false));
        }

        String shape = iconSpec.shape;
        // "quad" and "triad" are not shapes drawShape knows. They are expanded here into several
        // squares that share the spec's half-size, fill and stroke.
        boolean equals = shape.equals("quad");
        String str = iconSpec.stroke;
        String str2 = iconSpec.fill;
        if (equals || shape.equals("triad")) {
            // Compound shapes are drawn as several offset squares.
            Iterable m0;
            // The quad offsets place four squares in a 2x2 grid, with the top-left square on the
            // canvas center, so the group extends right and down. With az-skladisce (r=5), each
            // square is 10 units wide on a 16.67-unit pitch, which leaves about 6.67 units between
            // squares.
            if (equals) {
                Pair[] pairArr = new Pair[4];
                pairArr[0] = new Pair(Float.valueOf(0.0f), Float.valueOf(0.0f));
                pairArr[1] = new Pair(Float.valueOf(16.67f), Float.valueOf(0.0f));
                pairArr[2] = new Pair(Float.valueOf(0.0f), Float.valueOf(16.67f));
                pairArr[3] = new Pair(Float.valueOf(16.67f), Float.valueOf(16.67f));
                m0 = CollectionsKt.listOf(pairArr);
            } else {
                // The triad uses three squares: one at the center, one 15 units above it and one
                // 16.67 units to its right.
                Pair[] pairArr2 = new Pair[3];
                pairArr2[0] = new Pair(Float.valueOf(0.0f), Float.valueOf(0.0f));
                pairArr2[1] = new Pair(Float.valueOf(0.0f), Float.valueOf(-15.0f));
                pairArr2[2] = new Pair(Float.valueOf(16.67f), Float.valueOf(0.0f));
                m0 = CollectionsKt.listOf(pairArr2);
            }

            Iterator it2 = m0.iterator();
            while (it2.hasNext()) {
                Pair pair = (Pair) it2.next();
                // Compound squares always pass rotation 0 and fillNone false. Any rotation or
                // fillNone on the spec is ignored for these shapes.
                drawShape(
                        canvas,
                        "square",
                        iconSpec.r,
                        str2,
                        str,
                        iconSpec.strokeW,
                        0.0f,
                        false,
                        ((Number) pair.getFirst()).floatValue(),
                        ((Number) pair.getSecond()).floatValue(),
                        iconSpec
                );
            }
        } else {
            // Single shapes honor the spec's rotation and fillNone. For example,
            // az-topniski-polozaj sets fillNone, so only its red outline is drawn, and its inner
            // green dot shows through.
            drawShape(
                    canvas,
                    shape,
                    iconSpec.r,
                    str2,
                    str,
                    iconSpec.strokeW,
                    iconSpec.rotation,
                    iconSpec.fillNone,
                    0.0f,
                    0.0f,
                    iconSpec
            );
        }

        // The inner shape is drawn after the main shape so it sits on top, always centered and
        // unrotated. The inner spec is passed as the last argument, so a "bar" inner shape would
        // take its size from the inner spec, not the outer one.
        MapIcon iconSpec2 = iconSpec.inner;
        if (iconSpec2 != null) {
            drawShape(
                    canvas,
                    iconSpec2.shape,
                    iconSpec2.r,
                    iconSpec2.fill,
                    iconSpec2.stroke,
                    iconSpec2.strokeW,
                    0.0f,
                    false,
                    0.0f,
                    0.0f,
                    iconSpec2
            );
        }

        String str3 = iconSpec.overlay;
        if (str3 != null) {
            // Each overlay stroke runs from -f4 to +f4 through the center. For example,
            // overlaySize 14 on rl-vojasnica gives two strokes 14 units long.
            float f4 = iconSpec.overlaySize / 2;
            canvas.save();
            // The overlay is always drawn as a plus centered on the canvas. The 45-degree rotation
            // for "x" turns that plus into a diagonal cross, and any other overlay value stays a
            // plus.
            canvas.translate(36.0f, 36.0f);
            if (str3.equals("x")) {
                canvas.rotate(45.0f);
            }

            // The overlay is drawn as a stroke, so only overlayColor and overlayW affect how it
            // looks.
            Paint createPaint = createPaint(iconSpec.overlayColor, iconSpec.overlayW, false);
            float f5 = -f4;
            canvas.drawLine(f5, 0.0f, f4, 0.0f, createPaint);
            canvas.drawLine(0.0f, f5, 0.0f, f4, createPaint);
            // Restoring here undoes the overlay's translate and rotate. The bitmap is returned
            // with everything already drawn on it.
            canvas.restore();
        }

        return createBitmap;
    }

    /**
     * Draws one path centered at (36+f4, 36+f5). f is the shape's radius or half-size, str2 and
     * str3 are the fill and stroke colors, f2 is the stroke width, f3 is the rotation in degrees,
     * and z means skip the fill. The save/restore pair keeps this call's translate and rotate from
     * affecting later layers.
     */
    public static final void drawShape(Canvas canvas, String str, float f, String str2, String str3, float f2, float f3, boolean z, float f4, float f5, MapIcon iconSpec) {
        canvas.save();
        canvas.translate(36.0f + f4, 36.0f + f5);
        // Rotation happens after translation, so the shape turns about its own center. For
        // example, 180 makes a triangle point down and 45 turns a square into a diamond.
        if (f3 != 0.0f) {
            canvas.rotate(f3);
        }

        Path path = new Path();
        switch (str) {
            case "circle":
                // A circle uses f as its radius. A square uses f as its half-side, so r=9 gives an
                // 18-unit square.
                path.addCircle(0.0f, 0.0f, f, Path.Direction.CW);
                break;
            case "square":
                float f6 = -f;
                path.addRect(f6, f6, f, f, Path.Direction.CW);
                break;
            case "triangle":
                float f7 = -f;
                // The triangle is equilateral and inscribed in a circle of radius f. Its apex is
                // at (0,-f), and its base corners are at (±0.87f, 0.5f). For example, r=12 gives
                // an apex at (0,-12) and base corners at (±10.44, 6).
                path.moveTo(0.0f, f7);
                path.lineTo(0.87f * f, 0.5f * f);
                path.lineTo(0.87f * f7, 0.5f * f);
                path.close();
                break;
            case "bar":
                // A bar ignores f and takes its full width and height from w2 and h2. For example,
                // az-cestna-zapora uses w2=16 and h2=6, which gives a rectangle from (-8,-3) to
                // (8,3).
                float f8 = iconSpec.w2;
                float f9 = iconSpec.h2;
                path.addRect(-f8 / 2, -f9 / 2, f8 / 2, f9 / 2, Path.Direction.CW);
                break;
        }

        // The fill is drawn before the stroke, so the outline stays visible over the fill's edge.
        if (!z) {
            canvas.drawPath(path, createPaint(str2, 0.0f, true));
        }

        // A stroke width of 0 or less draws no outline at all, rather than a hairline.
        if (f2 > 0.0f) {
            canvas.drawPath(path, createPaint(str3, f2, false));
        }

        canvas.restore();
    }

    public static final Paint createPaint(String str, float f, boolean z) {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the edges of small icons.
        // Color.parseColor throws IllegalArgumentException on color strings it cannot parse.
        Paint paint = new Paint(1);
        paint.setColor(Color.parseColor(str));
        // The stroke width only takes effect for stroke paints. Round joins soften the corners of
        // squares and triangles.
        paint.setStyle(z ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(f);
        paint.setStrokeJoin(Paint.Join.ROUND);
        return paint;
    }
}
