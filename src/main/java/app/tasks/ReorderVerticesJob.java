/*
 * Sends a new order of ids with a PUT to "/api/fort/vozlisca-vrstni-red" and reports whether it
 * went through. The body is {"ids":[...]} in list order, so ids 5, 3, 9 give {"ids":[5,3,9]}. The
 * job returns Boolean true when send returns normally and false on any throwable, so a failed send
 * comes back as false rather than as an exception.
 */
package app.tasks;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.Result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.fort.api.FortApi;

public final class ReorderVerticesJob extends q2.i implements y2.p_2 {
    public Object scope;
    public final ArrayList ids;

    public ReorderVerticesJob(ArrayList ids, Continuation continuation) {
        super(2, continuation);
        this.ids = ids;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ReorderVerticesJob job = new ReorderVerticesJob(ids, continuation);
        job.scope = obj;
        return job;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReorderVerticesJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(k2.k_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineScope scope = (CoroutineScope) this.scope;
        B.p_2.R(obj);

        ArrayList ids = this.ids;
        Object result;
        try {
            JSONObject ipsObject = new JSONObject();
            JSONArray idsArray = new JSONArray(ids);

            FortApi.instance.send(
                "PUT",
                "/api/fort/vozlisca-vrstni-red",
                ipsObject.put(
                    "ids",
                    idsArray
                ).toString(),
                "{}"
            );
            // The value stored on success only has to differ from a Result.Failure, since the
            // check below reduces it to a boolean.
            result = k2.k_2.a;
        } catch (Throwable e) {
            result = B.p_2.n(e);
        }

        boolean success = true;
        if ((result instanceof Result.Failure))
            success = false;

        return success;
    }
}
