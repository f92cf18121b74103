/*
 * Value holder with six final fields: an int id, file, naslov, an ArrayList sektorji, prvi and
 * zadnji. equals, hashCode and toString each cover these fields in constructor order, so two
 * instances built from equal values compare equal and hash alike.
 */
package app.fort.api;

import java.util.ArrayList;
import util.Format;

public final class BoundaryList {
    public final int id;
    public final String file;
    public final String naslov;
    public final ArrayList sektorji;
    public final String prvi;
    public final String zadnji;

    public BoundaryList(int i, String str, String str2, ArrayList arrayList, String str3, String str4) {
        id = i;
        file = str;
        naslov = str2;
        sektorji = arrayList;
        prvi = str3;
        zadnji = str4;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BoundaryList)) {
            return false;
        }
        BoundaryList boundaryList = (BoundaryList) obj;
        // The int id is checked first because it is the cheapest test. file, naslov, sektorji,
        // prvi and zadnji must be non-null, because equals is called on each of them directly.
        if (id != boundaryList.id) {
            return false;
        }
        if (!file.equals(boundaryList.file)) {
            return false;
        }
        if (!naslov.equals(boundaryList.naslov)) {
            return false;
        }
        // ArrayList equality compares elements one by one in order, so the same sectors in a
        // different order make the records unequal.
        if (!sektorji.equals(boundaryList.sektorji)) {
            return false;
        }
        if (!prvi.equals(boundaryList.prvi)) {
            return false;
        }
        return zadnji.equals(boundaryList.zadnji);
    }

    @Override
    public final int hashCode() {
        // Fields are folded in the same order that equals checks them, with multiplier 31 at each
        // step, so records that are equal also hash alike. zadnji is added last without a further
        // multiply.
        int hashWith = Format.hashWith(naslov, Format.hashWith(file, Integer.hashCode(id) * 31, 31), 31);
        int hashCode = (sektorji.hashCode() + hashWith) * 31;
        return zadnji.hashCode() + Format.hashWith(prvi, hashCode, 31);
    }

    @Override
    public final String toString() {
        return Format.finish(new StringBuilder("ListMeje(list=").append(id).append(", datoteka=").append(file).append(", naslov=").append(naslov).append(", sektorji=").append(sektorji).append(", prvi=").append(prvi).append(", zadnji="), zadnji, ")");
    }
}
