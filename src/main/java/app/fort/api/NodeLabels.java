/*
 * Pairs two sets, znackePredniki and mojiPredniki, as a value whose equality and hash depend only
 * on the contents of the sets.
 */
package app.fort.api;

import java.util.Set;
import kotlin.jvm.internal.Intrinsics;

public final class NodeLabels {
    public final Set znackePredniki;
    public final Set mojiPredniki;

    public NodeLabels(Set set, Set set2) {
        znackePredniki = set;
        mojiPredniki = set2;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NodeLabels)) {
            return false;
        }
        NodeLabels nodeLabels = (NodeLabels) other;
        // Set equality ignores iteration order, so two sets with the same elements match whatever
        // their implementation.
        if (!Intrinsics.areEqual(this.znackePredniki, nodeLabels.znackePredniki)) {
            return false;
        }
        return Intrinsics.areEqual(this.mojiPredniki, nodeLabels.mojiPredniki);
    }

    @Override
    public final int hashCode() {
        // A set's hash is the sum of its element hashes. With Integer sets {1, 2} and {}, the
        // result is 3 * 31 + 0 = 93. Both sets must be non-null.
        return this.mojiPredniki.hashCode() + (this.znackePredniki.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("OznakeVozlisc(znackePredniki=");
        sb.append(this.znackePredniki);
        sb.append(", mojiPredniki=");
        sb.append(this.mojiPredniki);
        sb.append(")");
        return sb.toString();
    }
}
