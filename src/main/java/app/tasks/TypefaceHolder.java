package app.tasks;

import android.graphics.Typeface;

import z2.Intrinsics;

public abstract class TypefaceHolder {
    public static Typeface defaultTypeface;

    static {
        Typeface typeface = Typeface.DEFAULT;
        Intrinsics.checkNotNullExpressionValue(typeface, "DEFAULT");
        defaultTypeface = typeface;
    }
}
