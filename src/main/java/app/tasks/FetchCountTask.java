/*
 * Coroutine body that posts an empty JSON object to a counting endpoint and returns the integer
 * under "stevilo" as an Integer. create stores the scope in a field, and invoke runs the body on
 * that new instance directly.
 */
package app.tasks;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.Result;

import org.json.JSONObject;

import app.fort.api.FortApi;

/**
 * Fetches a count from the API; yields 0 when the request or parsing fails.
 */
public final class FetchCountTask extends q2.i implements y2.p_2 {
    public Object scope;

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        FetchCountTask task = new FetchCountTask(2, continuation);
        task.scope = obj;
        return task;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchCountTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(k2.k_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        B.p_2.R(result);
        Object error;
        try {
	        FortApi api = FortApi.instance;
	        A.f_2 builder = new A.f_2(4);
	        builder.Y("https://api.service.example/api/fort/predlogi/steje");
	        builder.y();
	        // optInt returns 0 when the key is missing or not numeric, so a reply such as {} also
	        // produces 0.
	        error = Integer.valueOf(new JSONObject(FortApi.execute(api, builder.h(), "{}")).optInt("stevilo"));
        } catch (Throwable th) {
	        // The caught throwable, for example a JSONException from a malformed reply, is passed
	        // to B.p_2.n. Below, a Result.Failure value is replaced with 0.
	        error = B.p_2.n(th);
        }
	    Object obj = new Integer(0);
		return error instanceof Result.Failure ? obj : error;
    }

    public FetchCountTask(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
