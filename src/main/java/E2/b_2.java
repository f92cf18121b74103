package E2;

import java.util.Iterator;
import java.util.NoSuchElementException;

// kotlin.ranges.IntProgressionIterator as R8 left it: N = whether a value follows, a() = nextInt().
public final class b_2 implements Iterator<Integer> {
    public boolean N;
    private final int last;
    private final int step;
    private int next;

    b_2(int first, int last, int step) {
        this.last = last;
        this.step = step;
        // A progression that goes nowhere, such as first 5, last 1, step 1, starts with nothing to
        // return.
        N = step > 0 ? first <= last : first >= last;
        next = first;
    }

    public int a() {
        if (!N) {
            throw new NoSuchElementException();
        }
        int value = next;
        // Stopping on equality, without adding the step, keeps next from overflowing past the int
        // range at the end.
        if (value == last) {
            N = false;
        } else {
            next += step;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return N;
    }

    @Override
    public Integer next() {
        return a();
    }
}
