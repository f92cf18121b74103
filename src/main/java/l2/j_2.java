package l2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;

// kotlin.collections.CollectionsKt under R8's names, the defaults of $default calls written out.
public final class j_2 {
    private j_2() {
    }

    /**
     * Keeps the first occurrence of each element, in encounter order.
     */
    public static List v0(Iterable iterable) {
        return CollectionsKt.distinct(iterable);
    }

    /**
     * A negative n throws IllegalArgumentException, and an n past the size gives an empty list.
     */
    public static List w0(Iterable iterable, int n) {
        return CollectionsKt.drop(iterable, n);
    }

    /**
     * Throws NoSuchElementException on an empty list. A0 returns null instead.
     */
    public static Object z0(List list) {
        return CollectionsKt.first(list);
    }

    public static Object A0(List list) {
        return CollectionsKt.firstOrNull(list);
    }

    /**
     * Gives null for any index outside 0 until size, negatives included.
     */
    public static Object B0(List list, int index) {
        return CollectionsKt.getOrNull(list, index);
    }

    public static String E0(Iterable iterable, CharSequence separator, Object prefix, Object postfix, Object transform, int defaults) {
        // A null transform shows each element as its own text, with no limit on the count.
        return CollectionsKt.joinToString(iterable, separator, "", "", -1, "...", (kotlin.jvm.functions.Function1) transform);
    }

    /**
     * Throws NoSuchElementException on an empty list. G0 returns null instead.
     */
    public static Object F0(List list) {
        return CollectionsKt.last(list);
    }

    public static Object G0(List list) {
        return CollectionsKt.lastOrNull(list);
    }

    public static ArrayList H0(Collection collection, Iterable elements) {
        return (ArrayList) CollectionsKt.plus(collection, elements);
    }

    public static List J0(Iterable iterable) {
        return CollectionsKt.reversed(iterable);
    }

    public static List L0(Iterable iterable, Comparator comparator) {
        // A stable sort: elements the comparator ranks equal keep their input order.
        return CollectionsKt.sortedWith(iterable, comparator);
    }

    /**
     * A negative n throws IllegalArgumentException, and an n past the size returns every element.
     */
    public static List M0(Iterable iterable, int n) {
        return CollectionsKt.take(iterable, n);
    }

    public static List O0(Iterable iterable) {
        return CollectionsKt.toList(iterable);
    }
}
