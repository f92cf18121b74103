package lang;

// kotlin.Result's exceptionOrNull for a result boxed as Object.
public final class Result {
    private Result() {
    }

    public static Throwable exceptionOrNull(Object result) {
        // Null for every success, including a boxed null or a bare Throwable stored as a value.
        return result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
    }
}
