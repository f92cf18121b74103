/*
 * Lazily yields the receiver view first and then, only for a ViewGroup, every view in its androidx
 * descendants sequence.
 */
package app.view.traversal

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants

fun View.viewTreeWalkCoroutine(): Sequence<View> = sequence {
    yield(this@viewTreeWalkCoroutine)
    if (this@viewTreeWalkCoroutine is ViewGroup) yieldAll(this@viewTreeWalkCoroutine.descendants)
}
