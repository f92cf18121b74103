/*
 * Value record summarising a node: id, naziv, tip, starsNaziv, ohranjenost, naslovnaSlika, an int
 * stSlik and zdrmId. equals, hashCode and toString each walk the eight fields in constructor
 * order, so all three must change together when a field is added.
 */
package app.fort.api;

import kotlin.jvm.internal.Intrinsics;
import util.Format;

public final class Summary {
    public final int id;
    public final String naziv;
    public final String tip;
    public final String starsNaziv;
    public final String ohranjenost;
    public final String naslovnaSlika;
    public final int stSlik;
    public final String zdrmId;

    /**
     * No argument is null-checked, but zdrmId is dereferenced in hashCode and must be non-null
     * before the object is hashed.
     */
    public Summary(int id, String naziv, String tip, String starsNaziv, String ohranjenost, String naslovnaSlika, int stSlik, String zdrmId) {
        this.id = id;
        this.naziv = naziv;
        this.tip = tip;
        this.starsNaziv = starsNaziv;
        this.ohranjenost = ohranjenost;
        this.naslovnaSlika = naslovnaSlika;
        this.stSlik = stSlik;
        this.zdrmId = zdrmId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Summary)) {
            return false;
        }
        Summary summary = (Summary) obj;
        if (id != summary.id) {
            return false;
        }
        // Every string goes through Intrinsics.areEqual, so two summaries with the same null
        // fields compare equal.
        if (!Intrinsics.areEqual(naziv, summary.naziv)) {
            return false;
        }
        if (!Intrinsics.areEqual(tip, summary.tip)) {
            return false;
        }
        if (!Intrinsics.areEqual(starsNaziv, summary.starsNaziv)) {
            return false;
        }
        if (!Intrinsics.areEqual(ohranjenost, summary.ohranjenost)) {
            return false;
        }
        if (!Intrinsics.areEqual(naslovnaSlika, summary.naslovnaSlika)) {
            return false;
        }
        if (stSlik != summary.stSlik) {
            return false;
        }
        return Intrinsics.areEqual(zdrmId, summary.zdrmId);
    }

    @Override
    public final int hashCode() {
        // The five strings after id are folded in by Format.hashWith. stSlik is then added and the
        // sum multiplied by 31, and finally zdrmId's hash is added. So raising stSlik from 4 to 5,
        // with the other fields unchanged, raises the result by 31.
        return zdrmId.hashCode() + ((Integer.hashCode(stSlik) + Format.hashWith(naslovnaSlika, Format.hashWith(ohranjenost, Format.hashWith(starsNaziv, Format.hashWith(tip, Format.hashWith(naziv, Integer.hashCode(id) * 31, 31), 31), 31), 31), 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Povzetek(id=");
        sb.append(id);
        sb.append(", naziv=");
        sb.append(naziv);
        sb.append(", tip=");
        sb.append(tip);
        sb.append(", starsNaziv=");
        sb.append(starsNaziv);
        sb.append(", ohranjenost=");
        sb.append(ohranjenost);
        sb.append(", naslovnaSlika=");
        sb.append(naslovnaSlika);
        sb.append(", stSlik=");
        sb.append(stSlik);
        sb.append(", zdrmId=");
        return Format.finish(sb, zdrmId, ")");
    }
}
