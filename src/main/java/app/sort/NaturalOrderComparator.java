/*
 * Comparator over Comparable values with two shared instances. ASCENDING calls the first operand's
 * compareTo with the second, and DESCENDING swaps the operands. reversed switches between these
 * two instances and does not wrap the comparator.
 */
package app.sort;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class NaturalOrderComparator implements Comparator {
    // 0 compares in natural order, any other value in reverse order
    public final int order;

    public static final NaturalOrderComparator ASCENDING = new NaturalOrderComparator(0);
    public static final NaturalOrderComparator DESCENDING = new NaturalOrderComparator(1);

    public NaturalOrderComparator(int i) {
        this.order = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Only 0 means ascending. For example, compare(1, 2) is negative for ASCENDING and
        // positive for DESCENDING, and any other order value behaves like DESCENDING.
        switch (this.order) {
            case 0:
                Comparable<Object> comparable = (Comparable) obj;
                Comparable<Object> comparable2 = (Comparable) obj2;
                // Null operands are rejected by these checks before compareTo runs.
                Intrinsics.checkNotNull(comparable, "a");
                Intrinsics.checkNotNull(comparable2, "b");
                return comparable.compareTo(comparable2);
            default:
                Comparable<Object> comparable3 = (Comparable) obj;
                Comparable<Object> comparable4 = (Comparable) obj2;
                Intrinsics.checkNotNull(comparable3, "a");
                Intrinsics.checkNotNull(comparable4, "b");
                // The operands are swapped here, so b.compareTo(a) gives the reversed order.
                return comparable4.compareTo(comparable3);
        }
    }

    @Override
    public final Comparator reversed() {
        // The result is always one of the two shared instances, so new
        // NaturalOrderComparator(5).reversed() returns ASCENDING.
        switch (this.order) {
            case 0:
                return DESCENDING;
            default:
                return ASCENDING;
        }
    }
}
