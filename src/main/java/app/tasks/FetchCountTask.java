package app.tasks;

import org.json.JSONObject;

import app.fort.api.FortApi;

/**
 * Fetches a count from the API; yields 0 when the request or parsing fails.
 */
public final class FetchCountTask extends q2.i implements y2.p_2 {
    public Object scope;

    @Override
    public final o2.c_2 create(Object obj, o2.c_2 continuation) {
        FetchCountTask task = new FetchCountTask(2, continuation);
        task.scope = obj;
        return task;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchCountTask) create((J2.x_2) obj, (o2.c_2) obj2)).invokeSuspend(k2.k_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        J2.x_2 coroutineScope = (J2.x_2) this.scope;
        B.p_2.R(result);
        Object error;
        try {
	        FortApi api = FortApi.INSTANCE;
	        A.f_2 builder = new A.f_2(4);
	        builder.Y("https://api.service.example/api/fort/predlogi/steje");
	        builder.y();
	        error = Integer.valueOf(new JSONObject(FortApi.execute(api, builder.h(), "{}")).optInt("stevilo"));
        } catch (Throwable th) {
	        error = B.p_2.n(th);
        }
	    Object obj = new Integer(0);
		return error instanceof k2.f_2 ? obj : error;
    }

    public FetchCountTask(int arity, o2.c_2 continuation) {
        super(arity, continuation);
    }
}
