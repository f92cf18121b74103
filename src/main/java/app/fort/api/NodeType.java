/*
 * Value record for a node type: id, naziv, an int nivo and an optional parent starsId. All four
 * fields take part in equality, hashing and text, in constructor order.
 */
package app.fort.api;

import kotlin.jvm.internal.Intrinsics;
import util.Format;

public final class NodeType {
    public final int id;
    public final String naziv;
    public final int nivo;
    public final Integer starsId;

    public NodeType(int i, String str, int i2, Integer num) {
        id = i;
        naziv = str;
        nivo = i2;
        starsId = num;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NodeType)) {
            return false;
        }
        NodeType nodeType = (NodeType) obj;
        if (id != nodeType.id) {
            return false;
        }
        if (!Intrinsics.areEqual(naziv, nodeType.naziv)) {
            return false;
        }
        if (nivo != nodeType.nivo) {
            return false;
        }
        // starsId is boxed, so Intrinsics.areEqual compares values rather than references and
        // accepts null on either side.
        return Intrinsics.areEqual(starsId, nodeType.starsId);
    }

    @Override
    public final int hashCode() {
        int m = Format.hashWith(naziv, Integer.hashCode(id) * 31, 31);
        Integer num = starsId;
        // id times 31 seeds the hash and naziv is folded in by Format.hashWith. nivo is then added
        // and the sum multiplied by 31. A null starsId adds 0, so a type with no parent still
        // hashes.
        return ((Integer.hashCode(nivo) + m) * 31) + (num == null ? 0 : num.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("TipNode(id=");
        sb.append(id);
        sb.append(", naziv=");
        sb.append(naziv);
        sb.append(", nivo=");
        sb.append(nivo);
        sb.append(", starsId=");
        sb.append(starsId);
        sb.append(")");
        return sb.toString();
    }
}
