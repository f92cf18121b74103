/*
 * Suspend task that stores a new azimuth for one fire sector by sending a PUT with a JSON body
 * holding azimut. create() copies the sector id and azimuth into a fresh instance per
 * continuation, and invoke() runs that instance at once. Any exception from the request escapes
 * unchanged through rethrow.
 */
package app.tasks;

import org.json.JSONObject;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.fort.api.FortApi;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class FireSectorAzimuthUpdater extends SuspendLambda implements Function1<Object, Object> {
    public final int sectorId;
    public final float azimuth;

    public FireSectorAzimuthUpdater(int i, float f, Continuation continuation) {
        super(1, continuation);
        this.sectorId = i;
        this.azimuth = f;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new FireSectorAzimuthUpdater(this.sectorId, this.azimuth, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        return ((FireSectorAzimuthUpdater) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            // For sector 14 and azimuth 90.5 the body {"azimut":90.5} goes to
            // /api/fort/sektorji-ognja/14; the float is widened to double for JSONObject.put.
            FortApi.instance.send("PUT", "/api/fort/sektorji-ognja/" + this.sectorId,
                    new JSONObject().put("azimut", (double) this.azimuth).toString(), "{}");
            return Unit.INSTANCE;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows checked exceptions without wrapping them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
