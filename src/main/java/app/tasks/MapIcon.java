/*
 * Immutable value describing how a map marker icon is drawn. It holds a shape with radius, fill
 * and stroke, a rotation, a list of rings, an optional overlay with its own size, width and
 * colour, the dimensions w2 and h2, a fillNone flag and an optional nested inner icon. The
 * constructor fills defaults chosen by a bit mask. equals, hashCode and toString cover every
 * field, recursing into inner, so icons built from the same values compare equal and hash alike.
 */
package app.tasks;

import java.util.List;

import util.Format;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public class MapIcon {

    public final String shape;

    public final float r;

    public final String fill;

    public final String stroke;

    public final float strokeW;

    public final float rotation;

    /**
     * Never null after construction: the default is the empty list and a null argument is
     * rejected.
     */
    public final List rings;

    /**
     * May be null; hashCode treats null as 0.
     */
    public final String overlay;

    public final float overlaySize;

    public final float overlayW;

    public final String overlayColor;

    public final float w2;

    public final float h2;

    public final boolean fillNone;

    public final MapIcon inner;

    /** Each set bit of {@code $mask} replaces the matching parameter with its default value. */
    public MapIcon(String shape, float r, String fill, String stroke, float strokeW, float rotation, List rings, String overlay, float overlaySize, float overlayW, String overlayColor, float w2, float h2, boolean fillNone, MapIcon inner, int $mask) {
        // Mask bits follow parameter position: 2 r, 4 fill, 32 rotation, 64 rings, 128 overlay,
        // 256 overlaySize, 512 overlayW, 1024 overlayColor, 2048 w2, 4096 h2, 8192 fillNone, 16384
        // inner. Bits 1, 8 and 16 are not read, so shape, stroke and strokeW are always taken as
        // passed. Example: mask 68 (4 + 64) gives fill "#000000" and empty rings while every other
        // value passes through.
        String fillValue = ($mask & 4) != 0 ? "#000000" : fill;
        List ringsValue = ($mask & 64) != 0 ? EmptyList.INSTANCE : rings;
        String overlayColorValue = ($mask & 1024) != 0 ? "#000000" : overlayColor;
        float rValue = ($mask & 2) != 0 ? 0.0f : r;
        float rotationValue = ($mask & 32) != 0 ? 0.0f : rotation;
        String overlayValue = ($mask & 128) != 0 ? null : overlay;
        float overlaySizeValue = ($mask & 256) != 0 ? 0.0f : overlaySize;
        float overlayWValue = ($mask & 512) != 0 ? 0.0f : overlayW;
        float w2Value = ($mask & 2048) != 0 ? 0.0f : w2;
        float h2Value = ($mask & 4096) != 0 ? 0.0f : h2;
        boolean fillNoneValue = ($mask & 8192) != 0 ? false : fillNone;
        MapIcon innerValue = ($mask & 16384) != 0 ? null : inner;
        // The checks run after defaulting, so a null fill, rings or overlayColor is accepted only
        // when its mask bit replaced it; shape and stroke are not checked.
        Intrinsics.checkNotNullParameter(fillValue, "fill");
        Intrinsics.checkNotNullParameter(ringsValue, "rings");
        Intrinsics.checkNotNullParameter(overlayColorValue, "overlayColor");
        this.shape = shape;
        this.r = rValue;
        this.fill = fillValue;
        this.stroke = stroke;
        this.strokeW = strokeW;
        this.rotation = rotationValue;
        this.rings = ringsValue;
        this.overlay = overlayValue;
        this.overlaySize = overlaySizeValue;
        this.overlayW = overlayWValue;
        this.overlayColor = overlayColorValue;
        this.w2 = w2Value;
        this.h2 = h2Value;
        this.fillNone = fillNoneValue;
        this.inner = innerValue;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MapIcon)) {
            return false;
        }
        MapIcon mapIcon = (MapIcon) other;
        // Floats go through Float.compare, so NaN equals NaN while 0.0f and -0.0f differ; inner is
        // compared through its own equals, recursively.
        if (!Intrinsics.areEqual(this.shape, mapIcon.shape) || Float.compare(this.r, mapIcon.r) != 0 || !Intrinsics.areEqual(this.fill, mapIcon.fill) || !Intrinsics.areEqual(this.stroke, mapIcon.stroke) || Float.compare(this.strokeW, mapIcon.strokeW) != 0 || Float.compare(this.rotation, mapIcon.rotation) != 0 || !Intrinsics.areEqual(this.rings, mapIcon.rings) || !Intrinsics.areEqual(this.overlay, mapIcon.overlay) || Float.compare(this.overlaySize, mapIcon.overlaySize) != 0 || Float.compare(this.overlayW, mapIcon.overlayW) != 0 || !Intrinsics.areEqual(this.overlayColor, mapIcon.overlayColor) || Float.compare(this.w2, mapIcon.w2) != 0 || Float.compare(this.h2, mapIcon.h2) != 0 || this.fillNone != mapIcon.fillNone || !Intrinsics.areEqual(this.inner, mapIcon.inner)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Fields are folded in declaration order with a multiplier of 31; shape.hashCode() is
        // called directly, so hashing requires a non-null shape.
        int hash = (Float.hashCode(this.rotation) + ((Float.hashCode(this.strokeW) + Format.hashString(this.stroke, Format.hashString(this.fill, (Float.hashCode(this.r) + this.shape.hashCode() * 31) * 31, 31), 31)) * 31)) * 31;
        hash = (this.rings.hashCode() + hash) * 31;
        // A null overlay contributes 0.
        String str = this.overlay;
        int result = Format.hashBoolean((Float.hashCode(this.h2) + ((Float.hashCode(this.w2) + Format.hashString(this.overlayColor, (Float.hashCode(this.overlayW) + (Float.hashCode(this.overlaySize) + (hash + (str == null ? 0 : str.hashCode())) * 31) * 31) * 31, 31)) * 31)) * 31, this.fillNone, 31);
        MapIcon mapIcon = this.inner;
        // A nested inner icon adds its own hash, recursing through every level; no inner adds 0.
        return result + (mapIcon != null ? mapIcon.hashCode() : 0);
    }

    public String toString() {
        // The printed label is "Ikona", followed by every field by name.
        StringBuilder sb = new StringBuilder("Ikona(shape=");
        sb.append(this.shape);
        sb.append(", r=");
        sb.append(this.r);
        sb.append(", fill=");
        sb.append(this.fill);
        sb.append(", stroke=");
        sb.append(this.stroke);
        sb.append(", strokeW=");
        sb.append(this.strokeW);
        sb.append(", rotation=");
        sb.append(this.rotation);
        sb.append(", rings=");
        sb.append(this.rings);
        sb.append(", overlay=");
        sb.append(this.overlay);
        sb.append(", overlaySize=");
        sb.append(this.overlaySize);
        sb.append(", overlayW=");
        sb.append(this.overlayW);
        sb.append(", overlayColor=");
        sb.append(this.overlayColor);
        sb.append(", w2=");
        sb.append(this.w2);
        sb.append(", h2=");
        sb.append(this.h2);
        sb.append(", fillNone=");
        sb.append(this.fillNone);
        sb.append(", inner=");
        sb.append(this.inner);
        sb.append(")");
        return sb.toString();
    }
}
