package core

/**
 * kotlin.Result as the decompiled code builds it: wrap(x) is Result.box-impl(x), where x is a value or the
 * failure that ResultKt.createFailure made (a boxed Result holding such a failure is a failed Result).
 */
object ResultBox {
    @JvmStatic
    fun wrap(value: Any?): Any = Result.success(value)

    /** The failure's exception of a Result that [wrap] boxed, else null. */
    @JvmStatic
    fun exceptionOf(boxed: Any): Throwable? = (boxed as Result<*>).exceptionOrNull()
}
