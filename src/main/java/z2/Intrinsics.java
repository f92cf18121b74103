package z2;

// kotlin.jvm.internal.Intrinsics under its obfuscated member names (as z2.j_2): e = checkNotNullParameter,
// j = throwUninitializedPropertyAccessException.
public final class Intrinsics {
    private Intrinsics() {
    }

    public static void e(Object value, String paramName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void j(String propertyName) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
