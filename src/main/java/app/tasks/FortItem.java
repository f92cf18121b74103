/*
 * Immutable value type for one item, holding fort, id, name, group and short description. The
 * constructor, equals, hashCode and toString give it value semantics over all five fields.
 */
package app.tasks;

import util.Format;
import kotlin.jvm.internal.Intrinsics;

public final class FortItem {

    public final String fort;
    public final int id;
    public final String kratekOpis;
    public final String naziv;
    public final String skupina;

    /**
     * The id comes first in the parameters, followed by the four strings in the order fort, name,
     * group, short description.
     */
    public FortItem(int i, String str, String str2, String str3, String str4) {
        this.fort = str;
        this.id = i;
        this.naziv = str2;
        this.skupina = str3;
        this.kratekOpis = str4;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FortItem)) {
            return false;
        }
        FortItem fortItem = (FortItem) obj;
        // Intrinsics.areEqual compares with null-safety, so two null strings count as equal.
        return Intrinsics.areEqual(this.fort, fortItem.fort) && this.id == fortItem.id && Intrinsics.areEqual(this.naziv, fortItem.naziv) && Intrinsics.areEqual(this.skupina, fortItem.skupina) && Intrinsics.areEqual(this.kratekOpis, fortItem.kratekOpis);
    }

    @Override
    public final int hashCode() {
        // fort.hashCode() and kratekOpis.hashCode() are called directly, so both must be non-null
        // here; naziv and skupina go through Format.mixHash with multiplier 31.
        int hashCode = this.fort.hashCode();
        return this.kratekOpis.hashCode() + Format.mixHash(this.skupina, Format.mixHash(this.naziv, (Integer.hashCode(this.id) + hashCode * 31) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        // The printed label is "Postavka", not the class name.
        StringBuilder sb = new StringBuilder("Postavka(fort=");
        sb.append(this.fort);
        sb.append(", id=");
        sb.append(this.id);
        sb.append(", naziv=");
        sb.append(this.naziv);
        sb.append(", skupina=");
        sb.append(this.skupina);
        sb.append(", kratekOpis=");
        return Format.appendAll(sb, this.kratekOpis, ")");
    }
}
