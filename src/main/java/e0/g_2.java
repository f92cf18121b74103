package e0;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.util.concurrent.Executor;

// androidx.core.content.ContextCompat: a = checkSelfPermission, c = getMainExecutor.
public final class g_2 {
    private g_2() {
    }

    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static Executor c(Context context) {
        return ContextCompat.getMainExecutor(context);
    }
}
