package lang;

// kotlin.Result's exceptionOrNull for a result held as Object: its raw value or failure, or a boxed Result.
public final class Result {
    private Result() {
    }

    public static Throwable exceptionOrNull(Object result) {
        if (result instanceof kotlin.Result) return core.ResultBox.exceptionOf(result);
        return result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
    }
}
