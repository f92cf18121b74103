package E2;

// kotlin.ranges.IntRange as R8 left it: new E2.c_2(start, endInclusive, 1), the int being its lambda id.
public final class c_2 extends a_2 {
    public c_2(int start, int endInclusive, int id) {
        // The step is always 1, so a start above endInclusive gives an empty range.
        super(start, endInclusive, 1);
    }
}
