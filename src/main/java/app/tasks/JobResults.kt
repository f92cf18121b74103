package app.tasks

/** Zapakira izid dekompiliranega opravila (vrednost ali neuspeh iz createFailure) v kotlin.Result za klice iz Jave. */
fun boxResult(outcome: Any?): Any = Result.success(outcome)
