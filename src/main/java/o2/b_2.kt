/*
 * Implements a coroutine context as a left-leaning chain, where each node holds one element and a
 * left context that is either another node or the final tail. Lookup, size and equality walk the
 * chain from the right end leftwards. fold recurses into the left side first, so elements are
 * visited from left to right.
 */
package o2

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Context made of a left context and one element on its right.
 **/
class b_2(
    @JvmField val element: CoroutineContext.Element,
    @JvmField val left: CoroutineContext
) : CoroutineContext, Serializable {
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var cur = this
        while (true) {
            // The node's own element is checked before anything to its left, so the rightmost
            // match is returned.
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is b_2) {
                cur = next
            } else {
                // The tail is not a node, so it answers the lookup itself.
                return next[key]
            }
        }
    }
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(left.fold(initial, operation), element)

    private fun size(): Int {
        var cur = this
        // Counting starts at 2, one for this node's element and one for the tail; for example, two
        // chained nodes give 3.
        var size = 2
        while (true) {
            cur = cur.left as? b_2 ?: return size
            size++
        }
    }

    private fun contains(element: CoroutineContext.Element): Boolean =
        get(element.key) == element

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equal sizes, plus every element of this being found in other, make the comparison
        // independent of order.
        if (other !is b_2 || other.size() != size()) return false
        // every element of this context has to be present in the other one
        var cur = this
        while (true) {
            if (!other.contains(cur.element)) return false
            val next = cur.left
            if (next is b_2) {
                cur = next
            } else {
                // The tail is treated as a single element here.
                return other.contains(next as CoroutineContext.Element)
            }
        }
    }

    /**
     * The result is in effect a sum of all element hashes, so it does not depend on order, which
     * matches equals.
     */
    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        // When this node holds the key, dropping it leaves only the left context.
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            // Nothing was removed, so the same instance is returned; an emptied left collapses the
            // node to its bare element.
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> b_2(element, newLeft)
        }
    }

    /**
     * For example, elements A and then B print as [A, B].
     */
    override fun toString(): String =
        "[" + fold("") { acc, element ->
            if (acc.isEmpty()) element.toString() else "$acc, $element"
        } + "]"
}
