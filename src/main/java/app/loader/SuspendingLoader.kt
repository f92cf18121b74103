package app.loader

import S2.F_2
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import t1.n_2

// Runs one load at a time under the mutex; the blocking work itself runs
// interruptibly so cancelling the caller stops it.
class SuspendingLoader(
    private val source: F_2,
    private val repository: n_2,
    private val mutex: Mutex,
    private val sink: Sink,
) {
    /**
     * Callers queue on the mutex; one cancelled while waiting never reaches the sink.
     */
    suspend fun load(): Loaded = mutex.withLock {
        runInterruptible { sink.load(source, repository) }
    }
}
