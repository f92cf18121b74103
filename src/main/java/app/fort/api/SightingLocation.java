/*
 * Value record for one reported location: a long fid, vozliscoId, sektor, mejnik, a float
 * accuracyM, lat, lon, vneseno, uporabnik and a mine flag. All ten fields take part in equality,
 * hashing and text in constructor order. toString labels accuracyM as natancnostM and mine as moj.
 */
package app.fort.api;

import kotlin.jvm.internal.Intrinsics;
import util.Format;

public final class SightingLocation {
    public final long fid;
    public final int vozliscoId;
    public final String sektor;
    public final String mejnik;
    public final float accuracyM;
    public final double lat;
    public final double lon;
    public final String vneseno;
    public final String uporabnik;
    public final boolean mine;

    public SightingLocation(long fid, int vozliscoId, String sektor, String mejnik, float accuracyM, double d, double d2, String str, String str2, boolean z) {
        this.fid = fid;
        this.vozliscoId = vozliscoId;
        this.sektor = sektor;
        this.mejnik = mejnik;
        this.accuracyM = accuracyM;
        // d becomes lat and d2 becomes lon, so callers must pass the lat value before the lon
        // value.
        lat = d;
        lon = d2;
        vneseno = str;
        uporabnik = str2;
        mine = z;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SightingLocation)) {
            return false;
        }
        SightingLocation sightingLocation = (SightingLocation) other;
        if (this.fid != sightingLocation.fid) {
            return false;
        }
        if (this.vozliscoId != sightingLocation.vozliscoId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sektor, sightingLocation.sektor)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mejnik, sightingLocation.mejnik)) {
            return false;
        }
        // Float.compare and Double.compare treat NaN as equal to itself and tell 0.0 apart from
        // -0.0. Float.hashCode and Double.hashCode follow the same rules, so locations that are
        // equal also hash alike.
        if (Float.compare(this.accuracyM, sightingLocation.accuracyM) != 0) {
            return false;
        }
        if (Double.compare(this.lat, sightingLocation.lat) != 0) {
            return false;
        }
        if (Double.compare(this.lon, sightingLocation.lon) != 0) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vneseno, sightingLocation.vneseno)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.uporabnik, sightingLocation.uporabnik)) {
            return false;
        }
        return this.mine == sightingLocation.mine;
    }

    @Override
    public final int hashCode() {
        // Long.hashCode XORs fid's high and low 32 bits. For example, fid 5 with vozliscoId 3
        // gives (3 + 5 * 31) * 31 = 4898 as the seed for the string fields.
        int hashCode = (Integer.hashCode(this.vozliscoId) + (Long.hashCode(this.fid) * 31)) * 31;
        int hashWith = Format.hashWith(this.vneseno, (Double.hashCode(this.lon) + ((Double.hashCode(this.lat) + ((Float.hashCode(this.accuracyM) + Format.hashWith(this.mejnik, Format.hashWith(this.sektor, hashCode, 31), 31)) * 31)) * 31)) * 31, 31);
        String str = this.uporabnik;
        // A null uporabnik adds 0. mine contributes Boolean.hashCode, which is 1231 for true and
        // 1237 for false, and is added last.
        return Boolean.hashCode(this.mine) + ((hashWith + (str == null ? 0 : str.hashCode())) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("JavljenaLokacija(fid=");
        sb.append(this.fid);
        sb.append(", vozliscoId=");
        sb.append(this.vozliscoId);
        sb.append(", sektor=");
        sb.append(this.sektor);
        sb.append(", mejnik=");
        sb.append(this.mejnik);
        sb.append(", natancnostM=");
        sb.append(this.accuracyM);
        sb.append(", lat=");
        sb.append(this.lat);
        sb.append(", lon=");
        sb.append(this.lon);
        sb.append(", vneseno=");
        sb.append(this.vneseno);
        sb.append(", uporabnik=");
        sb.append(this.uporabnik);
        sb.append(", moj=");
        sb.append(this.mine);
        sb.append(")");
        return sb.toString();
    }
}
