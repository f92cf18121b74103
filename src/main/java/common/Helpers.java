package common;

import android.widget.TextView;

// R8 outlines of the app: a hash step of data classes and a field's text.
public final class Helpers {
    private Helpers() {
    }

    /**
     * Arguments go to util.Format.hashWith in this order: value, accumulator, multiplier.
     */
    public static int accumulateHash(Object value, int acc, int multiplier) {
        return util.Format.hashWith(value, acc, multiplier);
    }

    public static String textOf(TextView view) {
        return util.Format.textOf(view);
    }
}
