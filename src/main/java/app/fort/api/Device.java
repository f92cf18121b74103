/*
 * Value record for one device: an int id, napravaId, imeNaprave, ip, prvaPrijava and
 * zadnjaPrijava. equals, hashCode and toString each walk the six fields in constructor order. A
 * field added later has to be threaded through all three methods so that equal objects keep
 * hashing alike.
 */
package app.fort.api;

import kotlin.jvm.internal.Intrinsics;
import util.Format;

public final class Device {
    public final int id;
    public final String napravaId;
    public final String imeNaprave;
    public final String ip;
    public final String prvaPrijava;
    public final String zadnjaPrijava;

    public Device(int id, String str, String str2, String str3, String str4, String str5) {
        this.id = id;
        napravaId = str;
        imeNaprave = str2;
        ip = str3;
        prvaPrijava = str4;
        zadnjaPrijava = str5;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Device)) {
            return false;
        }
        Device device = (Device) obj;
        // The int id is compared first. The string fields then go through Intrinsics.areEqual,
        // which treats two nulls as equal instead of throwing.
        if (id != device.id) {
            return false;
        }
        if (!Intrinsics.areEqual(napravaId, device.napravaId)) {
            return false;
        }
        if (!Intrinsics.areEqual(imeNaprave, device.imeNaprave)) {
            return false;
        }
        if (!Intrinsics.areEqual(ip, device.ip)) {
            return false;
        }
        if (!Intrinsics.areEqual(prvaPrijava, device.prvaPrijava)) {
            return false;
        }
        return Intrinsics.areEqual(zadnjaPrijava, device.zadnjaPrijava);
    }

    @Override
    public final int hashCode() {
        // The hash is built from the inside out. id times 31 seeds the chain, then napravaId,
        // imeNaprave, ip and prvaPrijava are folded in by Format.hashWith with multiplier 31.
        // zadnjaPrijava's hash is added last, so that field must be non-null here.
        return zadnjaPrijava.hashCode() + Format.hashWith(prvaPrijava, Format.hashWith(ip, Format.hashWith(imeNaprave, Format.hashWith(napravaId, Integer.hashCode(id) * 31, 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Naprava(id=");
        sb.append(id);
        sb.append(", napravaId=");
        sb.append(napravaId);
        sb.append(", imeNaprave=");
        sb.append(imeNaprave);
        sb.append(", ip=");
        sb.append(ip);
        sb.append(", prvaPrijava=");
        sb.append(prvaPrijava);
        sb.append(", zadnjaPrijava=");
        return Format.finish(sb, zadnjaPrijava, ")");
    }
}
