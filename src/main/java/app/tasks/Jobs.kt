package app.tasks

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/** Dekompilirano opravilo (razred SuspendLambda z dvema argumentoma) kot blok korutine. */
@Suppress("UNCHECKED_CAST")
fun <T> suspendBlock(job: Any): suspend CoroutineScope.() -> T = job as suspend CoroutineScope.() -> T

/** Izvede dekompilirano opravilo v trenutni korutini in vrne njegov rezultat. */
suspend fun <T> runJob(job: Any): T = coroutineScope(suspendBlock(job))
