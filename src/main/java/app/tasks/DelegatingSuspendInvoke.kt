/*
 * Wraps a suspend lambda; invoking the object runs it and returns its result.
 */
package app.tasks

class DelegatingSuspendInvoke(private val block: suspend () -> Any?) {
    suspend operator fun invoke(): Any? {
        return block()
    }
}
