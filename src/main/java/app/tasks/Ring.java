/*
 * Value type for one ring of a map icon: a stroke colour string and a radius r. A fixed width of
 * 3.0 appears in hashCode and toString but never varies, so equality depends on r and stroke
 * alone.
 */
package app.tasks;

import util.Format;

public final class Ring {
    public final String stroke;
    public final float r;

    public Ring(String stroke, float r) {
        this.r = r;
        this.stroke = stroke;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Ring)) {
            return false;
        }
        Ring ring = (Ring) other;
        // r is compared with Float.compare, so NaN radii are equal; stroke is compared with equals
        // on the receiver's value.
        if (Float.compare(this.r, ring.r) != 0 || !this.stroke.equals(ring.stroke)) {
            return false;
        }
        return Float.compare(3.0f, 3.0f) == 0;
    }

    public int hashCode() {
        return Float.hashCode(3.0f) + Format.hashString(this.stroke, Float.hashCode(this.r) * 31, 31);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("Ring(r=");
        sb.append(this.r);
        sb.append(", stroke=");
        return Format.finishString(sb, this.stroke, ", w=3.0)");
    }
}
