/*
 * Value record for a node in a hierarchy: id, naziv, tip and an optional parent given by starsId
 * and starsNaziv. equals and hashCode compare the same five fields in the same order. Both handle
 * the two stars fields being null.
 */
package app.fort.api;

import kotlin.jvm.internal.Intrinsics;
import util.Format;

public final class HierarchyNode {
    public final int id;
    public final String naziv;
    public final String tip;
    public final Integer starsId;
    public final String starsNaziv;

    public HierarchyNode(int id, String str, String str2, Integer num, String str3) {
        this.id = id;
        naziv = str;
        tip = str2;
        starsId = num;
        starsNaziv = str3;
    }

    @Override
    public final boolean equals(Object other) {
   if (this == other) {
    return true;
   }
   if (!(other instanceof HierarchyNode)) {
    return false;
   }
   HierarchyNode hierarchyNode = (HierarchyNode) other;
   if (this.id!= hierarchyNode.id) {
    return false;
   }
   if (!Intrinsics.areEqual(naziv, hierarchyNode.naziv)) {
    return false;
   }
   if (!Intrinsics.areEqual(tip, hierarchyNode.tip)) {
    return false;
   }
   // starsId is a boxed Integer, so it goes through Intrinsics.areEqual rather than ==, which
   // would compare object identity.
   if (!Intrinsics.areEqual(starsId, hierarchyNode.starsId)) {
    return false;
   }
   return Intrinsics.areEqual(starsNaziv, hierarchyNode.starsNaziv);
    }

    @Override
    public final int hashCode() {
   int hashWith = Format.hashWith(tip, Format.hashWith(naziv, Integer.hashCode(id) * 31, 31), 31);
   // A null starsId or starsNaziv contributes 0, so a node with both absent still hashes without
   // throwing.
   int hashCode = (hashWith + (starsId == null? 0 : starsId.hashCode())) * 31;
   return (starsNaziv == null? 0 : starsNaziv.hashCode()) + hashCode;
    }

    @Override
    public final String toString() {
   StringBuilder stringBuilder = new StringBuilder();
   stringBuilder.append("HierNode(id=");
   stringBuilder.append(id);
   stringBuilder.append(", naziv=");
   stringBuilder.append(naziv);
   stringBuilder.append(", tip=");
   stringBuilder.append(tip);
   stringBuilder.append(", starsId=");
   stringBuilder.append(starsId);
   stringBuilder.append(", starsNaziv=");
   stringBuilder.append(starsNaziv);
   // A plain StringBuilder is used, so null fields print as "null".
   stringBuilder.append(")");
   return stringBuilder.toString();
    }
}
