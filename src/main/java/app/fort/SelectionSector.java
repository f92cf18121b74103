/*
 * Immutable value of an int id and three strings, name, lineName and shortDescription, compared
 * and hashed by all four.
 */
package app.fort;

public final class SelectionSector {
    public final int id;
    public final String name;
    public final String lineName;
    public final String shortDescription;

    public SelectionSector(int id, String naziv, String imeLinije, String kratekOpis) {
        // Each string is passed to z2.j_2.e under its constructor parameter name before any field
        // is set.
        z2.j_2.e(naziv, "naziv");
        z2.j_2.e(imeLinije, "imeLinije");
        z2.j_2.e(kratekOpis, "kratekOpis");
        this.id = id;
        this.name = naziv;
        this.lineName = imeLinije;
        this.shortDescription = kratekOpis;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SelectionSector)) {
            return false;
        }
        SelectionSector selectionSector = (SelectionSector) obj;
        if (this.id != selectionSector.id) {
            return false;
        }
        if (!z2.j_2.a(this.name, selectionSector.name)) {
            return false;
        }
        if (!z2.j_2.a(this.lineName, selectionSector.lineName)) {
            return false;
        }
        if (!z2.j_2.a(this.shortDescription, selectionSector.shortDescription)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // shortDescription's hash is added last, without a further multiply by 31.
        int result = A.e_2.d(this.lineName, A.e_2.d(this.name, Integer.hashCode(this.id) * 31, 31), 31);
        return this.shortDescription.hashCode() + result;
    }

    public final String toString() {
        // Labels follow the constructor parameter names, so name prints as naziv, lineName as
        // imeLinije and shortDescription as kratekOpis, giving for example SektorZaIzbiro(id=3,
        // naziv=..., imeLinije=..., kratekOpis=...).
        StringBuilder sb = new StringBuilder("SektorZaIzbiro(id=");
        sb.append(this.id);
        sb.append(", naziv=");
        sb.append(this.name);
        sb.append(", imeLinije=");
        sb.append(this.lineName);
        sb.append(", kratekOpis=");
        sb.append(this.shortDescription);
        sb.append(")");
        return sb.toString();
    }
}
