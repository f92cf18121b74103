/*
 * Value record for a proposal: an id, a nodeId, tip, status, an ArrayList spremembe, optional
 * slikaUrl and komentar, then the strings ustvarjeno, uporabnikIme, fortifikacija, vozliscoNaziv
 * and type. equals and hashCode go through all twelve fields in constructor order. Only slikaUrl
 * and komentar are treated as nullable; every other reference field is dereferenced directly.
 * toString prints nodeId and type under the labels vozliscoId and vozliscoTip.
 */
package app.fort.api;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;
import util.Format;

public final class Proposal {
    public final int id;
    public final int nodeId;
    public final String tip;
    public final String status;
    public final ArrayList spremembe;
    public final String slikaUrl;
    public final String komentar;
    public final String ustvarjeno;
    public final String uporabnikIme;
    public final String fortifikacija;
    public final String vozliscoNaziv;
    public final String type;

    public Proposal(int id, int i, String str, String str2, ArrayList arrayList, String str3, String str4, String str5, String str6, String str7, String str8, String str9) {
        this.id = id;
        nodeId = i;
        tip = str;
        status = str2;
        spremembe = arrayList;
        slikaUrl = str3;
        komentar = str4;
        ustvarjeno = str5;
        uporabnikIme = str6;
        fortifikacija = str7;
        vozliscoNaziv = str8;
        type = str9;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Proposal)) {
            return false;
        }
        Proposal proposal = (Proposal) obj;
        if (id != proposal.id) {
            return false;
        }
        // The two int ids are compared before any string work, so mismatched proposals are
        // rejected cheaply.
        if (nodeId != proposal.nodeId) {
            return false;
        }
        if (!tip.equals(proposal.tip)) {
            return false;
        }
        if (!status.equals(proposal.status)) {
            return false;
        }
        // spremembe compares in list order, so the same entries in a different order make
        // proposals unequal.
        if (!spremembe.equals(proposal.spremembe)) {
            return false;
        }
        // slikaUrl and komentar may be null and are compared with Intrinsics.areEqual. The
        // remaining strings call equals on this object's side, so they must be non-null.
        if (!Intrinsics.areEqual(slikaUrl, proposal.slikaUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(komentar, proposal.komentar)) {
            return false;
        }
        if (!ustvarjeno.equals(proposal.ustvarjeno)) {
            return false;
        }
        if (!uporabnikIme.equals(proposal.uporabnikIme)) {
            return false;
        }
        if (!fortifikacija.equals(proposal.fortifikacija)) {
            return false;
        }
        if (!vozliscoNaziv.equals(proposal.vozliscoNaziv)) {
            return false;
        }
        return type.equals(proposal.type);
    }

    @Override
    public final int hashCode() {
        // Worked start: id 2 and nodeId 5 give (5 + 2 * 31) * 31 = 2077, before tip and status are
        // folded in by Format.hashWith.
        int m = Format.hashWith(this.status, Format.hashWith(this.tip, (Integer.hashCode(this.nodeId) + (Integer.hashCode(this.id) * 31)) * 31, 31), 31);
        int hashCode = (this.spremembe.hashCode() + m) * 31;
        String str = this.slikaUrl;
        // A null slikaUrl or komentar contributes 0 at its step, so the hash stays defined when
        // those values are absent.
        int hashCode2 = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.komentar;
        int hashCode3 = (hashCode2 + (str2 != null ? str2.hashCode() : 0)) * 31;
        // ustvarjeno, uporabnikIme, fortifikacija and vozliscoNaziv are folded with the innermost
        // call first. type's hash is added at the end with no further multiply.
        return this.type.hashCode() + Format.hashWith(this.vozliscoNaziv, Format.hashWith(this.fortifikacija, Format.hashWith(this.uporabnikIme, Format.hashWith(this.ustvarjeno, hashCode3, 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Predlog(id=");
        sb.append(id);
        sb.append(", vozliscoId=");
        sb.append(nodeId);
        sb.append(", tip=");
        sb.append(tip);
        sb.append(", status=");
        sb.append(status);
        sb.append(", spremembe=");
        sb.append(spremembe);
        sb.append(", slikaUrl=");
        sb.append(slikaUrl);
        sb.append(", komentar=");
        sb.append(komentar);
        sb.append(", ustvarjeno=");
        sb.append(ustvarjeno);
        sb.append(", uporabnikIme=");
        sb.append(uporabnikIme);
        sb.append(", fortifikacija=");
        sb.append(fortifikacija);
        sb.append(", vozliscoNaziv=");
        sb.append(vozliscoNaziv);
        sb.append(", vozliscoTip=");
        return Format.finish(sb, type, ")");
    }
}
