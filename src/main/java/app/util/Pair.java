/*
 * Immutable holder of two values of any type, either of which may be null. Two pairs are equal
 * when both positions match by Objects.equals.
 */
package app.util;

import java.util.Objects;

public final class Pair {

    public final Object first;

    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object other) {
        // A null argument fails the instanceof test, so it is never equal to a pair.
        if (!(other instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair) other;
        return Objects.equals(pair.first, this.first) && Objects.equals(pair.second, this.second);
    }

    @Override
    public final int hashCode() {
        Object obj = this.first;
        int hashCode = obj == null ? 0 : obj.hashCode();
        Object obj2 = this.second;
        // The two hashes are combined by XOR, so Pair(a, b) and Pair(b, a) hash the same, Pair(x,
        // x) hashes to 0, and a null component counts as 0.
        return hashCode ^ (obj2 != null ? obj2.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Pair{" + this.first + " " + this.second + "}";
    }
}
