/*
 * Immutable description of one stored offline area, made from several map regions that share an id
 * in their metadata. buildAreas fills it: most fields come from one region's metadata, podlage
 * holds one entry per region, velikost is the summed completed size and regije holds the regions
 * themselves. deleteArea later reads id and regije. equals and hashCode use all nine fields.
 */
package app.fort;

import java.util.ArrayList;

import org.maplibre.android.geometry.LatLngBounds;

public final class OfflineArea {
    public final String id;
    public final String ime;
    /**
     * One podlaga value per region, in the same order as regije.
     */
    public final ArrayList podlage;
    public final int zoomMin;
    public final int zoomMax;
    public final LatLngBounds meje;
    public final long cas;
    /**
     * Sum of the completed resource sizes of the regions, counting 0 for any region whose size was
     * not recorded.
     */
    public final long velikost;
    public final ArrayList regije;

    /**
     * The lists are stored as given, so later changes to them show through this object and alter
     * its hashCode.
     */
    public OfflineArea(String id, String ime, ArrayList podlage, int zoomMin,
                           int zoomMax, LatLngBounds meje,
                           long cas,
                           long velikost, ArrayList regije) {
        z2.j_2.e(meje, "meje");
        this.id = id;
        this.ime = ime;
        this.podlage = podlage;
        this.zoomMin = zoomMin;
        this.zoomMax = zoomMax;
        this.meje = meje;
        this.cas = cas;
        this.velikost = velikost;
        this.regije = regije;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OfflineArea)) {
            return false;
        }
        OfflineArea obmocje = (OfflineArea) obj;
        // id, ime, podlage and regije are dereferenced directly here and in hashCode, so a null in
        // any of them throws NullPointerException.
        if (!this.id.equals(obmocje.id)) {
            return false;
        }
        if (!this.ime.equals(obmocje.ime)) {
            return false;
        }
        if (!this.podlage.equals(obmocje.podlage)) {
            return false;
        }
        if (this.zoomMin != obmocje.zoomMin) {
            return false;
        }
        if (this.zoomMax != obmocje.zoomMax) {
            return false;
        }
        if (!z2.j_2.a(this.meje, obmocje.meje)) {
            return false;
        }
        if (this.cas != obmocje.cas) {
            return false;
        }
        if (this.velikost != obmocje.velikost) {
            return false;
        }
        if (!this.regije.equals(obmocje.regije)) {
            return false;
        }
        return true;
    }

    /**
     * From podlage on, each field's hash is added and the sum is multiplied by 31; regije is added
     * last, without a multiply.
     */
    public final int hashCode() {
        int result = A.e_2.d(this.ime, this.id.hashCode() * 31, 31);
        result = (this.podlage.hashCode() + result) * 31;
        result = (Integer.hashCode(this.zoomMin) + result) * 31;
        result = (Integer.hashCode(this.zoomMax) + result) * 31;
        result = (this.meje.hashCode() + result) * 31;
        result = (Long.hashCode(this.cas) + result) * 31;
        result = (Long.hashCode(this.velikost) + result) * 31;
        return this.regije.hashCode() + result;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Obmocje(id=");
        sb.append(this.id);
        sb.append(", ime=");
        sb.append(this.ime);
        sb.append(", podlage=");
        sb.append(this.podlage);
        sb.append(", zoomMin=");
        sb.append(this.zoomMin);
        sb.append(", zoomMax=");
        sb.append(this.zoomMax);
        sb.append(", meje=");
        sb.append(this.meje);
        sb.append(", cas=");
        sb.append(this.cas);
        sb.append(", velikost=");
        sb.append(this.velikost);
        sb.append(", regije=");
        sb.append(this.regije);
        sb.append(")");
        return sb.toString();
    }
}
