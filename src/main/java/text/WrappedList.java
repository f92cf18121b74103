package text;

import java.util.AbstractList;
import java.util.List;

import kotlin.collections.CollectionsKt;

// kotlin.collections.ReversedListReadOnly: new WrappedList(l) is asReversed(l), a read-only reversed view of l.
public final class WrappedList<T> extends AbstractList<T> {
    private final List<T> reversed;

    public WrappedList(List<T> list) {
        // A view, not a copy: get(0) is the last element of list, and later changes to list show
        // through.
        this.reversed = CollectionsKt.asReversed(list);
    }

    /**
     * Only get and size are overridden, so add and set throw UnsupportedOperationException.
     */
    @Override
    public T get(int index) {
        return this.reversed.get(index);
    }

    @Override
    public int size() {
        return this.reversed.size();
    }
}
