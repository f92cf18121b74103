package j1;

import android.content.Context;

import coil.Coil;

// coil.Coil: a = the app's image loader.
public final class a_2 {
    private a_2() {
    }

    public static j_2 a(Context context) {
        return new j_2(Coil.imageLoader(context));
    }
}
