package app.tasks

/** Požene podani suspend blok. */
class RunSuspendBlock(private val block: suspend () -> Unit) {
    /**
     * Exceptions from the block propagate to the caller of run.
     */
    suspend fun run() { block() }
}
