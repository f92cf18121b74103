package z2;

import kotlin.jvm.internal.Intrinsics;

// kotlin.jvm.internal.Intrinsics under R8's one-letter names.
public final class j_2 {
    private j_2() {
    }

    public static boolean a(Object first, Object second) {
        // Two nulls are equal; otherwise first.equals(second) decides.
        return Intrinsics.areEqual(first, second);
    }

    public static void b(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void d(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void e(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void j(String propertyName) {
        // Always throws, so code after a call here never runs.
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
