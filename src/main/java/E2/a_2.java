package E2;

import kotlin.ranges.IntProgression;

// kotlin.ranges.IntProgression as R8 left it: L = first, M = last, N = step; its iterator is an E2.b_2.
public class a_2 implements Iterable<Integer> {
    public final int L;
    public final int M;
    public final int N;

    public a_2(int first, int last, int step) {
        // fromClosedRange moves last to a value the steps actually reach: (1, 10, 4) gives last 9.
        // A step of 0 throws.
        IntProgression progression = IntProgression.Companion.fromClosedRange(first, last, step);
        L = progression.getFirst();
        M = progression.getLast();
        N = progression.getStep();
    }

    @Override
    public b_2 iterator() {
        return new b_2(L, M, N);
    }
}
