/*
 * Suspend lambda that loads metadata for one fort code. It sends a GET for /api/fort/meta/
 * followed by the code through FortApi.send and parses the returned string as a JSONObject. A
 * JSONException from parsing, like any other throwable, is rethrown unchanged. create and invoke
 * copy the captured code onto a new continuation and run it at once.
 */
package app.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import app.fort.api.FortApi;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import org.json.JSONObject;

public final class FortMetaLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String fort;

    public FortMetaLambda(String str, Continuation continuation) {
        super(2, continuation);
        fort = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FortMetaLambda(fort, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FortMetaLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            FortApi ref = FortApi.instance;
            String fort = this.fort;
            // A null captured code throws here, before any request is made.
            Intrinsics.checkNotNullParameter(fort, "fort");
            // The code is appended as it stands, so a fort of "abc" requests /api/fort/meta/abc;
            // "{}" is passed as the last argument of send.
            return new JSONObject(ref.send("GET", "/api/fort/meta/".concat(fort), null, "{}"));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
