package app.fort

/** Vrstni red območij brez povezave po času prenosa: 1 = najnovejša najprej, sicer najstarejša najprej. */
class AreaComparator(private val order: Int) : Comparator<OfflineArea> {
    /**
     * Every order value other than 1 sorts oldest first, including 0 and negatives.
     */
    override fun compare(a: OfflineArea, b: OfflineArea): Int =
        if (order == 1) b.cas.compareTo(a.cas) else a.cas.compareTo(b.cas)
}
