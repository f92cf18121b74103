/*
 * Immutable value holder for four strings, whose equality, hash and text form are all built from
 * those same four fields, so two instances with matching values compare equal and hash alike.
 */
package app.tasks;

import app.util.Strings;
import kotlin.jvm.internal.Intrinsics;

public final class Fort {
    public final String key;
    public final String nameSl;
    public final String list;
    public final String nameEn;

    public Fort(
            String key,
            String nameSl,
            String list,
            String nameEn
    ) {
        this.key = key;
        this.nameSl = nameSl;
        this.list = list;
        this.nameEn = nameEn;
    }

    /** Slovenian or English name */
    public final String getDisplayName() {
        // Which of the two name fields is returned is decided inside Strings.nameFor, not here.
        return Strings.nameFor(this.nameSl, this.nameEn);
    }

    @Override
    public final boolean equals(Object it) {
        // The identity check returns true at once; otherwise only another Fort whose four fields
        // all match by null-tolerant equality counts as equal.
        if (this != it) {
            if (it instanceof Fort) {
                Fort other = (Fort)it;
                return Intrinsics.areEqual(this.key, other.key) && Intrinsics.areEqual(this.nameSl, other.nameSl) && Intrinsics.areEqual(this.list, other.list) && Intrinsics.areEqual(this.nameEn, other.nameEn);
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the same four fields that equals compares, in the same order, with the usual
        // multiply-by-31 step, so equal instances always hash alike.
        int result = this.key.hashCode();
        result = 31 * result + this.nameSl.hashCode();
        result = 31 * result + this.list.hashCode();
        return 31 * result + this.nameEn.hashCode();
    }

    @Override
    public final String toString() {
        return "Fort(kljuc=" + this.key + ", nazivSl=" + this.nameSl + ", list=" + this.list + ", nazivEn=" + this.nameEn + ")";
    }
}
