/*
 * Runs a single repository call as a coroutine body, caching the one id it was built with through
 * FortRepository.cacheObjects. invoke creates a fresh copy bound to the given scope through create
 * and runs that copy's body at once, so each call works on its own instance.
 */
package app.tasks;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.fort.FortRepository;

public final class AddIdContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final int id;

    public AddIdContinuation(int id, Continuation continuation) {
        // The 2 is the arity of the suspend lambda and matches the two-argument invoke.
        super(2, continuation);
        this.id = id;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        AddIdContinuation dodajFunk = new AddIdContinuation(this.id, continuation);
        dodajFunk.scope = scope;
        return dodajFunk;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        AddIdContinuation dodajFunk = (AddIdContinuation) create((CoroutineScope) scope, (Continuation) continuation);
        return dodajFunk.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineScope scope = (CoroutineScope) this.scope;
        // A failed resumption value is rethrown here, before the try, so only failures from
        // cacheObjects itself end up in the boxed result.
        ResultKt.throwOnFailure(obj);
        int id = this.id;
        Object obj2;
        try {
            List list = FortRepository.visitStates;
            FortRepository.cacheObjects(List.of(new Integer(id)));
            obj2 = Unit.INSTANCE;
        } catch (Throwable th) {
            obj2 = ResultKt.createFailure(th);
        }
        return JobResultsKt.boxResult(obj2);
    }
}
