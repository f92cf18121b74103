/*
 * Suspend block with a coroutine-scope receiver that fetches the text of "/apk/verzija.json"
 * through FortApi and returns it unparsed. invoke casts its first argument to CoroutineScope and
 * runs a fresh instance at once.
 */
package app.tasks;

import app.fort.api.FortApi;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class VersionFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
    public VersionFetcher(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((VersionFetcher) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Continuation create(Object obj, Continuation continuation) {
        // create always passes arity 2 to match Function2, whatever value the first instance was
        // given.
        return new VersionFetcher(2, continuation);
    }

    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        return FortApi.fetchText("/apk/verzija.json");
    }
}
