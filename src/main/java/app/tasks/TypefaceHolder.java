/*
 * Keeps the platform default typeface in a mutable static field that is assigned once, when the
 * class is initialised.
 */
package app.tasks;

import android.graphics.Typeface;

import kotlin.jvm.internal.Intrinsics;

public abstract class TypefaceHolder {
    public static Typeface defaultTypeface;

    static {
        Typeface typeface = Typeface.DEFAULT;
        Intrinsics.checkNotNullExpressionValue(typeface, "DEFAULT");
        defaultTypeface = typeface;
    }
}
