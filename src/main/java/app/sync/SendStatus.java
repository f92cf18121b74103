/*
 * Immutable value holding the outcome fields uspeh, fotografij, naslovna, napaka, videoCaka and
 * video. The constructor takes a defaults bit mask that can force the two video flags to false.
 * equals and hashCode use all six fields, so two instances with the same values are
 * interchangeable as map keys.
 */
package app.sync;

import hashing.Format;

import kotlin.jvm.internal.Intrinsics;

public final class SendStatus {

    public final int fotografij;

    /**
     * May be null, and equals and hashCode both allow for that.
     */
    public final String napaka;

    public final boolean uspeh;

    public final boolean naslovna;

    public final boolean videoCaka;

    public final boolean video;

    /**
     * The flags are adjusted before they are stored. For example, defaults 48 with videoCaka and
     * video passed as true stores both as false, defaults 16 clears only videoCaka, and 0 keeps
     * the passed values.
     */
    public SendStatus(boolean uspeh, int fotografij, boolean naslovna, String napaka, boolean videoCaka, boolean video, int defaults) {
        // bits 0x10 and 0x20 of defaults reset videoCaka and video to false
        videoCaka = (defaults & 16) != 0 ? false : videoCaka;
        video = (defaults & 32) != 0 ? false : video;
        this.uspeh = uspeh;
        this.fotografij = fotografij;
        this.naslovna = naslovna;
        this.napaka = napaka;
        this.videoCaka = videoCaka;
        this.video = video;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SendStatus)) {
            return false;
        }
        SendStatus other = (SendStatus) obj;
        if (this.uspeh != other.uspeh) {
            return false;
        }
        if (this.fotografij != other.fotografij) {
            return false;
        }
        if (this.naslovna != other.naslovna) {
            return false;
        }
        // areEqual treats two null napaka values as equal.
        if (!Intrinsics.areEqual(this.napaka, other.napaka)) {
            return false;
        }
        if (this.videoCaka != other.videoCaka) {
            return false;
        }
        return this.video == other.video;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in the order uspeh, fotografij, naslovna, napaka, videoCaka, video
        // with multiplier 31. Format.combine handles the naslovna and videoCaka steps, and a null
        // napaka adds 0. This keeps the hash consistent with equals because the same six fields
        // are used.
        int hashCode = Boolean.hashCode(this.uspeh) * 31;
        int c = Format.combine((Integer.hashCode(this.fotografij) + hashCode) * 31, this.naslovna, 31);
        String str = this.napaka;
        return Boolean.hashCode(this.video) + Format.combine((c + (str == null ? 0 : str.hashCode())) * 31, this.videoCaka, 31);
    }

    @Override
    public final String toString() {
        // The printed label is Poslano rather than the class name, so log searches should look for
        // that prefix.
        return "Poslano(uspeh=" + this.uspeh + ", fotografij=" + this.fotografij + ", naslovna=" + this.naslovna + ", napaka=" + this.napaka + ", videoCaka=" + this.videoCaka + ", video=" + this.video + ")";
    }
}
