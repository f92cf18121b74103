package app.checks;

// kotlin.jvm.internal.Intrinsics as the decompiled code calls it: throwUninitialized is
// throwUninitializedPropertyAccessException (a lateinit property read before it was set).
public final class Intrinsics {
    private Intrinsics() {
    }

    public static void throwUninitialized(String propertyName) {
        // Always throws UninitializedPropertyAccessException naming the property; it never
        // returns.
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
