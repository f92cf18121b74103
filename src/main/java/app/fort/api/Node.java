/*
 * Value record for one node: id, naziv, tip, steviloOtrok, several further strings, the flag
 * cakaOdobritev and the int vrstniRed. The primary constructor rejects null for five of the string
 * fields. The second constructor substitutes defaults chosen by a bit mask and then delegates to
 * the primary one. isNotMilestoneOrObject classifies the node by tip, while equals, hashCode and
 * toString walk all ten fields in constructor order.
 */
package app.fort.api;

import kotlin.jvm.internal.Intrinsics;
import util.Format;

public final class Node {
    public final int id;
    public final String naziv;
    public final String tip;
    public final int steviloOtrok;
    public final String kratekOpis;
    public final String naslovnaSlika;
    public final String ohranjenost;
    public final String zdrmId;
    public final boolean cakaOdobritev;
    public final int vrstniRed;

    public Node(int i, String naziv, String tip, int i2, String kratekOpis, String naslovnaSlika, String ohranjenost, String zdrmId, boolean z, int num) {
        // tip is not checked here, so it may be null. The five checked strings cannot be null.
        Intrinsics.checkNotNullParameter(naziv, "naziv");
        Intrinsics.checkNotNullParameter(kratekOpis, "kratekOpis");
        Intrinsics.checkNotNullParameter(naslovnaSlika, "naslovnaSlika");
        Intrinsics.checkNotNullParameter(ohranjenost, "ohranjenost");
        Intrinsics.checkNotNullParameter(zdrmId, "zdrmId");
        id = i;
        this.naziv = naziv;
        this.tip = tip;
        steviloOtrok = i2;
        this.kratekOpis = kratekOpis;
        this.naslovnaSlika = naslovnaSlika;
        this.ohranjenost = ohranjenost;
        this.zdrmId = zdrmId;
        cakaOdobritev = z;
        vrstniRed = num;
    }

    // Bits in i3 select which trailing arguments fall back to their defaults
    public Node(int i, String str, String str2, int i2, String str3, String str4, String str5, String str6, boolean z, int i3, int i4) {
        // Bit 16 blanks kratekOpis, 32 blanks naslovnaSlika, 64 blanks ohranjenost and 128 blanks
        // zdrmId; 256 forces cakaOdobritev to false. Lower bits are not consulted, and vrstniRed
        // is always passed as 0. For example, i3 = 48 replaces the first two strings with "" and
        // keeps str5 and str6, which must then be non-null or the primary constructor throws.
        this(i, str, str2, i2, (i3 & 16)!= 0? "" : str3, (i3 & 32)!= 0? "" : str4, (i3 & 64)!= 0? "" : str5, (i3 & 128)!= 0? "" : str6, (i3 & 256)!= 0? false : z, 0);
    }

    public final boolean isNotMilestoneOrObject() {
        String tip = this.tip;
        // Returns true for any tip other than "mejnik" or "objekt", including a null tip, since
        // Intrinsics.areEqual compares null without throwing.
        return !Intrinsics.areEqual(tip, "mejnik") && !Intrinsics.areEqual(tip, "objekt");
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Node)) {
            return false;
        }
        Node node = (Node) other;
        if (this.id != node.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.naziv, node.naziv)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.tip, node.tip)) {
            return false;
        }
        if (this.steviloOtrok != node.steviloOtrok) {
            return false;
        }
        if (!Intrinsics.areEqual(this.kratekOpis, node.kratekOpis)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.naslovnaSlika, node.naslovnaSlika)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ohranjenost, node.ohranjenost)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.zdrmId, node.zdrmId)) {
            return false;
        }
        if (this.cakaOdobritev != node.cakaOdobritev) {
            return false;
        }
        return this.vrstniRed == node.vrstniRed;
    }

    @Override
    public final int hashCode() {
        // id and steviloOtrok enter through Integer.hashCode, the strings are folded via
        // Format.hashWith, and the boolean via Format.hashBoolean. vrstniRed is added last, and
        // every step keeps the multiplier 31.
        int hashWith = Format.hashWith(this.zdrmId, Format.hashWith(this.ohranjenost, Format.hashWith(this.naslovnaSlika, Format.hashWith(this.kratekOpis, (Integer.hashCode(this.steviloOtrok) + Format.hashWith(this.tip, Format.hashWith(this.naziv, Integer.hashCode(this.id) * 31, 31), 31)) * 31, 31), 31), 31), 31);
        int hashBoolean = Format.hashBoolean(hashWith, this.cakaOdobritev, 31);
        return Integer.hashCode(this.vrstniRed) + hashBoolean;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Vozlisce(id=");
        sb.append(this.id);
        sb.append(", naziv=");
        sb.append(this.naziv);
        sb.append(", tip=");
        sb.append(this.tip);
        sb.append(", steviloOtrok=");
        sb.append(this.steviloOtrok);
        sb.append(", kratekOpis=");
        sb.append(this.kratekOpis);
        sb.append(", naslovnaSlika=");
        sb.append(this.naslovnaSlika);
        sb.append(", ohranjenost=");
        sb.append(this.ohranjenost);
        sb.append(", zdrmId=");
        sb.append(this.zdrmId);
        sb.append(", cakaOdobritev=");
        sb.append(this.cakaOdobritev);
        sb.append(", vrstniRed=");
        return Format.finishInt(sb, this.vrstniRed, ")");
    }
}
