/*
 * Value record for a place: name, a required opis, lon, lat and description. The constructor
 * parameters ime and vrsta fill name and description, and toString prints those two fields under
 * the labels ime and vrsta.
 */
package app.fort.api;

import kotlin.jvm.internal.Intrinsics;
import util.Format;

public final class Place {
    public final String name;
    public final String opis;
    public final double lon;
    public final double lat;
    public final String description;

    public Place(String ime, String opis, double lon, double lat, String vrsta) {
        // Only opis is null-checked. name and description are dereferenced in hashCode, so they
        // must be non-null by the time it runs.
        Intrinsics.checkNotNullParameter(opis, "opis");
        name = ime;
        this.opis = opis;
        this.lon = lon;
        this.lat = lat;
        description = vrsta;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Place)) {
            return false;
        }
        Place place = (Place) other;
        if (!Intrinsics.areEqual(this.name, place.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.opis, place.opis)) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0.
        // Double.hashCode follows the same rules, so places that are equal also hash alike.
        if (Double.compare(this.lon, place.lon) != 0) {
            return false;
        }
        if (Double.compare(this.lat, place.lat) != 0) {
            return false;
        }
        return Intrinsics.areEqual(this.description, place.description);
    }

    @Override
    public final int hashCode() {
        int hashCode = this.name.hashCode() * 31;
        int hashWith = Format.hashWith(this.opis, hashCode, 31);
        // Each coordinate is added and then multiplied by 31 in the same order equals checks them,
        // with description's hash added last.
        int hashCode2 = (Double.hashCode(this.lon) + hashWith) * 31;
        int hashCode3 = (Double.hashCode(this.lat) + hashCode2) * 31;
        return this.description.hashCode() + hashCode3;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Kraj(ime=");
        sb.append(this.name);
        sb.append(", opis=");
        sb.append(this.opis);
        sb.append(", lon=");
        sb.append(this.lon);
        sb.append(", lat=");
        sb.append(this.lat);
        sb.append(", vrsta=");
        sb.append(this.description);
        sb.append(")");
        return sb.toString();
    }
}
