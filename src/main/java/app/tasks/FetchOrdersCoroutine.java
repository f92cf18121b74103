package app.tasks;

import org.json.JSONArray;

import app.fort.api.FortApi;

public final class FetchOrdersCoroutine extends q2.i implements y2.p_2 {

    public Object scope;

    public FetchOrdersCoroutine(int arity, o2.c_2 completion) {
        super(arity, completion);
    }

    @Override
    public final o2.c_2 create(Object value, o2.c_2 completion) {
        FetchOrdersCoroutine fetchOrdersCoroutine = new FetchOrdersCoroutine(2, completion);
        fetchOrdersCoroutine.scope = value;
        return fetchOrdersCoroutine;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((FetchOrdersCoroutine) create((J2.x_2) value, (o2.c_2) completion)).invokeSuspend(k2.k_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        J2.x_2 coroutineScope = (J2.x_2) this.scope;
        B.p_2.R(result);
        Object failed = null;
        Object orders;
        try {
            FortApi fortApi = FortApi.instance;
            orders = new JSONArray(fortApi.send("GET", "/api/users/narocila", null, "[]"));
        } catch (Throwable th) {
            orders = B.p_2.n(th);
        }
        return !(orders instanceof k2.f_2) ? orders : failed;
    }
}
