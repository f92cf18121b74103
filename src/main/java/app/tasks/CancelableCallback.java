/*
 * Has two roles chosen by kind. As a y2.l_2, c unregisters a SingleLocationListener from its
 * LocationManager when kind is 0 and cancels an OkHttp Call for any other kind. As an OkHttp
 * Callback, it forwards call results to resumeWith on the object in callback.
 */
package app.tasks;

import android.location.LocationManager;

import java.io.IOException;

import kotlin.Unit;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Dve vlogi: ob preklicu odjavi poslušalca lokacije ali prekine klic,
 * kot povratni klic pa nadaljuje čakajočo korutino z odgovorom.
 */
public final class CancelableCallback implements y2.l_2, Callback {
    public final int kind;
    public final Object source;
    public final Object callback;

    public CancelableCallback(Object obj, Object obj2, int i) {
        this.kind = i;
        this.source = obj;
        this.callback = obj2;
    }

    @Override
    public final Object c(Object obj) {
        switch (this.kind) {
            case 0:
                ((LocationManager) this.source).removeUpdates((SingleLocationListener) this.callback);
                return Unit.INSTANCE;
            default:
                // Anything thrown by cancel is swallowed, so this cleanup always returns Unit.
                try {
                    ((Call) this.source).cancel();
                } catch (Throwable th) {
                }
                return Unit.INSTANCE;
        }
    }

    @Override
    public void onFailure(Call call, IOException iOException) {
        // Failures of a canceled call are dropped, so a cancel made through c does not also
        // deliver its IOException; other failures go through B.p_2.n to resumeWith.
        if (!call.isCanceled()) {
            ((J2.h) this.callback).resumeWith(B.p_2.n(iOException));
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        ((J2.h) this.callback).resumeWith(response);
    }
}
