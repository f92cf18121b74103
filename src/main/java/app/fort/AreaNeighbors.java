/*
 * Pairs a previous and a next MilestonePoint into one immutable value, and either point may be
 * null. equals and hashCode both use the two points in order, so two instances match only when
 * their previous points match and their next points match.
 */
package app.fort;

public final class AreaNeighbors {
    public final MilestonePoint previous;
    public final MilestonePoint next;

    public AreaNeighbors(MilestonePoint mejnikPrev, MilestonePoint next) {
        this.previous = mejnikPrev;
        this.next = next;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AreaNeighbors)) {
            return false;
        }
        AreaNeighbors okolica = (AreaNeighbors) obj;
        if (!z2.j_2.a(this.previous, okolica.previous)) {
            return false;
        }
        if (!z2.j_2.a(this.next, okolica.next)) {
            return false;
        }
        return true;
    }

    /**
     * A null point contributes 0. For example, previous null and next with hash 7 give 0 * 31 + 7
     * = 7, while the swapped pair gives 7 * 31 + 0 = 217.
     */
    public final int hashCode() {
        MilestonePoint mejnik = this.previous;
        int hashCode = 0;
        int result = (mejnik == null ? 0 : mejnik.hashCode()) * 31;
        MilestonePoint mejnik2 = this.next;
        if (mejnik2 != null) {
            hashCode = mejnik2.hashCode();
        }
        return result + hashCode;
    }

    public final String toString() {
        // previous prints under the label prejsnji and next under naslednji.
        StringBuilder sb = new StringBuilder("Okolica(prejsnji=");
        sb.append(this.previous);
        sb.append(", naslednji=");
        sb.append(this.next);
        sb.append(")");
        return sb.toString();
    }
}
