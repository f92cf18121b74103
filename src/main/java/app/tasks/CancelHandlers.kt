package app.tasks

/** Ob preklicu čakanja na odgovor ni ničesar za pospraviti: vrednost, ki bi prišla, se zavrže. */
object LocationCancelHandler : (Throwable) -> Unit {
    /**
     * Nothing is held that would need releasing.
     */
    override fun invoke(cause: Throwable) = Unit
}

/** Preklic pogovornega okna med čakanjem na izbiro: izbira se zavrže. */
object CancelHandlers {
    /**
     * Empty handlers: after cancellation there is nothing to undo.
     */
    @JvmField
    val ON_DIALOG_CANCEL: (Throwable) -> Unit = { }

    @JvmField
    val ON_PROMPT_CANCEL: (Throwable) -> Unit = { }
}
