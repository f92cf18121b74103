/*
 * An immutable record of seventeen fields with value equality. The constructor fills several
 * fields from defaults selected by bits of mask and then null-checks the fields that must not be
 * null. equals, hashCode and toString each cover every field.
 */
package app.tasks;

import java.util.Set;

import kotlin.collections.EmptySet;
import kotlin.jvm.internal.Intrinsics;

import util.Format;

public final class TableRow {
    final public int id;
    final public String name;
    final public String description;
    final public boolean isGroup;
    final public String sector;
    final public String type;
    final public String label;
    final public String imageUrl;
    final public String preservation;
    final public int pendingCount;
    final public Integer sectorId;
    /**
     * This is a raw Set that defaults to the empty set and is never null after construction.
     */
    final public Set tags;
    final public boolean markedBelow;
    final public boolean editedByMe;
    final public String sectorName;
    final public String zdrmId;
    final public boolean awaitingApproval;

    // mask oznacuje parametre, za katere veljajo privzete vrednosti
    public TableRow(int id, String name, String description, boolean isGroup, String sector, String type,
                    String label, String imageUrl, String preservation, int pendingCount, Integer sectorId,
                    Set tags, boolean markedBelow, boolean editedByMe, String sectorName, String zdrmId,
                    boolean awaitingApproval, int mask) {
        // Each mask bit replaces one argument with a default, and the argument passed in that slot
        // is ignored. 0x100 sets preservation to empty, 0x400 sets sectorId to null, 0x800 sets
        // tags to the empty set, 0x1000 sets markedBelow to false, 0x4000 sets sectorName to
        // empty, 0x8000 sets zdrmId to empty and 0x10000 sets awaitingApproval to false.
        String zdrm = "";
        // For mask 0x8100, only preservation and zdrmId take their empty defaults; mask 0 keeps
        // every argument as passed.
        String ohranjenost = (mask & 0x100) != 0 ? "" : preservation;
        Set oznake = (mask & 0x800) != 0 ? EmptySet.INSTANCE : tags;
        String sektorNaziv = (mask & 0x4000) != 0 ? "" : sectorName;
        if ((0x8000 & mask) == 0) {
            zdrm = zdrmId;
        }
        // The null checks run after the defaults are applied, so null may be passed for a
        // defaulted parameter, while a null in any other checked slot throws with the quoted name.
        // imageUrl and sectorId are not checked and may be null.
        Intrinsics.checkNotNullParameter(name, "naziv");
        Intrinsics.checkNotNullParameter(description, "opis");
        Intrinsics.checkNotNullParameter(sector, "sektor");
        Intrinsics.checkNotNullParameter(type, "tip");
        Intrinsics.checkNotNullParameter(label, "oznaka");
        Intrinsics.checkNotNullParameter(ohranjenost, "ohranjenost");
        Intrinsics.checkNotNullParameter(oznake, "oznake");
        Intrinsics.checkNotNullParameter(sektorNaziv, "sektorNaziv");
        Intrinsics.checkNotNullParameter(zdrm, "zdrmId");
        Integer sektorId = (mask & 0x400) != 0 ? null : sectorId;
        boolean oznacenoSpodaj = (mask & 0x1000) != 0 ? false : markedBelow;
        boolean cakaOdobritev = (mask & 0x10000) == 0 ? awaitingApproval : false;
        this.id = id;
        this.name = name;
        this.description = description;
        this.isGroup = isGroup;
        this.sector = sector;
        this.type = type;
        this.label = label;
        this.imageUrl = imageUrl;
        this.preservation = ohranjenost;
        this.pendingCount = pendingCount;
        this.sectorId = sektorId;
        this.tags = oznake;
        this.markedBelow = oznacenoSpodaj;
        this.editedByMe = editedByMe;
        this.sectorName = sektorNaziv;
        this.zdrmId = zdrm;
        this.awaitingApproval = cakaOdobritev;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TableRow)) {
            return false;
        }
        TableRow vrstica = (TableRow) obj;
        // Fields are compared in declaration order, and the first difference returns false.
        // imageUrl and sectorId, the two fields that may be null, are compared null-safely; no
        // other field can be null after construction.
        if (this.id != vrstica.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, vrstica.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, vrstica.description)) {
            return false;
        }
        if (this.isGroup != vrstica.isGroup) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sector, vrstica.sector)) {
            return false;
        }
        if (!this.type.equals(vrstica.type)) {
            return false;
        }
        if (!this.label.equals(vrstica.label)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.imageUrl, vrstica.imageUrl)) {
            return false;
        }
        if (!this.preservation.equals(vrstica.preservation)) {
            return false;
        }
        if (this.pendingCount != vrstica.pendingCount) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sectorId, vrstica.sectorId)) {
            return false;
        }
        if (!this.tags.equals(vrstica.tags)) {
            return false;
        }
        if (this.markedBelow != vrstica.markedBelow) {
            return false;
        }
        if (this.editedByMe != vrstica.editedByMe) {
            return false;
        }
        if (!this.sectorName.equals(vrstica.sectorName)) {
            return false;
        }
        if (!this.zdrmId.equals(vrstica.zdrmId)) {
            return false;
        }
        return this.awaitingApproval == vrstica.awaitingApproval;
    }

    @Override
    public final int hashCode() {
        // Folds the same seventeen fields in the same order as equals, multiplying the running
        // value by 31 between steps. A null imageUrl or sectorId adds 0.
        int hc = Integer.hashCode(this.id) * 31;
        int stringHc = Format.hashString(this.name, hc, 31);
        int someHc = Format.hashBoolean(Format.hashString(this.description, stringHc, 31), this.isGroup, 31);
        int stringHc2 = Format.hashString(this.sector, someHc, 31);
        int stringHc3 = Format.hashString(this.type, stringHc2, 31);
        int stringHc4 = Format.hashString(this.label, stringHc3, 31);
        String imageUrl = this.imageUrl;
        int withImage = (stringHc4 + (imageUrl == null ? 0 : imageUrl.hashCode())) * 31;
        int stringHc5 = Format.hashString(this.preservation, withImage, 31);
        int intHc = (stringHc5 + Integer.hashCode(this.pendingCount)) * 31;
        Integer sectorId = this.sectorId;
        int withSectorId = (intHc + (sectorId != null ? sectorId.hashCode() : 0)) * 31;
        int withTags = (withSectorId + this.tags.hashCode()) * 31;
        int withFlags = Format.hashBoolean(Format.hashBoolean(withTags, this.markedBelow, 31), this.editedByMe, 31);
        int withSectorName = Format.hashString(this.sectorName, withFlags, 31);
        int withZdrm = Format.hashString(this.zdrmId, withSectorName, 31);
        // The last field is added without a further multiplication by 31.
        return Boolean.hashCode(this.awaitingApproval) + withZdrm;
    }

    @Override
    public final String toString() {
        // The labels in this text differ from the Java field names, so anything that reads logged
        // rows must match these labels.
        return "Vrstica(id=" + this.id + ", naziv=" + this.name + ", opis=" + this.description + ", jeSkupina=" + this.isGroup + ", sektor=" + this.sector + ", tip=" + this.type + ", oznaka=" + this.label + ", slikaUrl=" + this.imageUrl + ", ohranjenost=" + this.preservation + ", cakajoce=" + this.pendingCount + ", sektorId=" + this.sectorId + ", oznake=" + this.tags + ", oznacenoSpodaj=" + this.markedBelow + ", mojUrejen=" + this.editedByMe + ", sektorNaziv=" + this.sectorName + ", zdrmId=" + this.zdrmId + ", cakaOdobritev=" + this.awaitingApproval + ")";
    }
};
