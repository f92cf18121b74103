/*
 * Immutable value holding three int counts, poslanih, ostalo and videoCaka, and a nullable String
 * zadnjaNapaka. equals compares all four fields, and hashCode combines the same fields, so equal
 * instances hash alike.
 */
package app.sync;

import kotlin.jvm.internal.Intrinsics;

public final class SendSummary {

    public final int poslanih;

    public final int ostalo;

    public final String zadnjaNapaka;

    public final int videoCaka;

    /**
     * The parameter order differs from the field order: videoCaka is the third argument and
     * zadnjaNapaka the last, so callers must not swap them.
     */
    public SendSummary(int poslanih, int ostalo, int videoCaka, String zadnjaNapaka) {
        this.poslanih = poslanih;
        this.ostalo = ostalo;
        this.zadnjaNapaka = zadnjaNapaka;
        this.videoCaka = videoCaka;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SendSummary)) {
            return false;
        }
        SendSummary other = (SendSummary) obj;
        if (this.poslanih != other.poslanih) {
            return false;
        }
        if (this.ostalo != other.ostalo) {
            return false;
        }
        // A null zadnjaNapaka equals only another null one.
        if (!Intrinsics.areEqual(this.zadnjaNapaka, other.zadnjaNapaka)) {
            return false;
        }
        return this.videoCaka == other.videoCaka;
    }

    @Override
    public final int hashCode() {
        // The chain runs poslanih, ostalo, zadnjaNapaka (0 when null), videoCaka with multiplier
        // 31. For example, all counts 0 and a null string give a hash of 0.
        int hashCode = ((Integer.hashCode(this.poslanih) * 31) + Integer.hashCode(this.ostalo)) * 31;
        String str = this.zadnjaNapaka;
        return Integer.hashCode(this.videoCaka) + ((hashCode + (str == null ? 0 : str.hashCode())) * 31);
    }

    @Override
    public final String toString() {
        // The printed label is Rezultat rather than the class name.
        return "Rezultat(poslanih=" + this.poslanih + ", ostalo=" + this.ostalo + ", zadnjaNapaka=" + this.zadnjaNapaka + ", videoCaka=" + this.videoCaka + ")";
    }
}
