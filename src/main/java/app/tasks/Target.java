/*
 * Immutable value holding a non-null String oznaka, two floats, azimut and razdaljaM, and a
 * boolean naslednji. equals and hashCode cover all four fields, and toString prints them under the
 * label Cilj.
 */
package app.tasks;

import kotlin.jvm.internal.Intrinsics;

public final class Target {

    public final String oznaka;

    public final float azimut;

    public final float razdaljaM;

    public final boolean naslednji;

    public Target(String str, float f, float f2, boolean z) {
        // oznaka must be non-null, because hashCode calls oznaka.hashCode() without a null check.
        Intrinsics.checkNotNull(str, "oznaka");
        this.oznaka = str;
        this.azimut = f;
        this.razdaljaM = f2;
        this.naslednji = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Target)) {
            return false;
        }
        Target other = (Target) obj;
        if (!Intrinsics.areEqual(this.oznaka, other.oznaka)) {
            return false;
        }
        // Float.compare is used instead of == so that NaN equals NaN and 0.0f differs from -0.0f,
        // which matches Float.hashCode and keeps equal objects hashing alike.
        if (Float.compare(this.azimut, other.azimut) != 0) {
            return false;
        }
        if (Float.compare(this.razdaljaM, other.razdaljaM) != 0) {
            return false;
        }
        return this.naslednji == other.naslednji;
    }

    @Override
    public final int hashCode() {
        // This is a multiplier-31 chain in the order oznaka, azimut, razdaljaM, naslednji.
        return Boolean.hashCode(this.naslednji) + ((Float.hashCode(this.razdaljaM) + ((Float.hashCode(this.azimut) + (this.oznaka.hashCode() * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "Cilj(oznaka=" + this.oznaka + ", azimut=" + this.azimut + ", razdaljaM=" + this.razdaljaM + ", naslednji=" + this.naslednji + ")";
    }
}
