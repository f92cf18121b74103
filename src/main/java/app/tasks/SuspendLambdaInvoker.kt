package app.tasks

/** Pokliče podano suspend funkcijo znotraj korutine. */
class SuspendLambdaInvoker(private val suspendFunction: suspend () -> Unit) {
    /**
     * Exceptions from the lambda propagate to the caller unchanged.
     */
    suspend fun run() {
        suspendFunction()
    }
}
