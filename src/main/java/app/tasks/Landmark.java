/*
 * Immutable value type for a compass object, with equality over all five fields. equals checks
 * code, name, id, lon and lat in that order and stops at the first difference. hashCode mixes the
 * same five fields, so instances that are equal hash equally.
 */
package app.tasks;

/** Kompasni objekt z oznako, nazivom, id-jem in koordinatami. */
public final class Landmark {

    public final String code;

    public final String name;

    public final double lon;

    public final double lat;

    public final int id;

    /**
     * Parameter order differs from field order: d is lon, d2 is lat, i is id, s is code and str is
     * name.
     */
    public Landmark(double d, double d2, int i,
                    String s, String str) {
        super();
        this.code = s;
        this.name = str;
        this.id = i;
        this.lon = d;
        this.lat = d2;
    }

    @Override
    public final boolean equals(Object o) {
        int compare;
        int compare2;
        if (this == o) {
            return true;
        }
        if (!(o instanceof Landmark)) {
            return false;
        }
        Landmark u = (Landmark) o;
        if (!z2.j_2.a(this.code, u.code)) {
            return false;
        }
        if (!z2.j_2.a(this.name, u.name)) {
            return false;
        }
        if (this.id != u.id) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which == does
        // not.
        compare = Double.compare(this.lon, u.lon);
        if (compare != 0) {
            return false;
        }
        compare2 = Double.compare(this.lat, u.lat);
        return compare2 == 0;
    }

    @Override
    public final int hashCode() {
        return Double.hashCode(this.lat) + (Double.hashCode(this.lon) + ((A.e_2.d(this.name, this.code.hashCode() * 31, 31) + Integer.hashCode(this.id)) * 31)) * 31;
    }

    @Override
    public final String toString() {
        return "KompasObjekt(oznaka=" + this.code + ", naziv=" + this.name + ", id=" + this.id + ", lon=" + this.lon + ", lat=" + this.lat + ")";
    }
}
