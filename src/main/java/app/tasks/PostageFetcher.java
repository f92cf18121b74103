/*
 * Suspend task that asks the server for the postage of the current cart. It turns each cart item
 * of the ProfileScreen into JSON and posts them as postavke, together with the dostava shipping
 * method, to the postage endpoint. It then parses the reply as a JSONObject. Any exception,
 * including a reply that is not a JSON object, escapes unchanged through rethrow.
 */
package app.tasks;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.ResultKt;
import collections.CollectionsUtils;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.fort.api.FortApi;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class PostageFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the ProfileScreen whose cartItems and shippingMethod are read when the task runs, not
     * when it is built.
     */
    public final ProfileScreen order;

    public PostageFetcher(ProfileScreen profileScreen, Continuation continuation) {
        super(2, continuation);
        this.order = profileScreen;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PostageFetcher(this.order, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PostageFetcher) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            ArrayList<OrderItem> arrayList = this.order.cartItems;
            // An empty cart still sends an empty postavke array.
            ArrayList arrayList2 = new ArrayList(CollectionsUtils.sizeOrDefault(arrayList));
            Iterator<OrderItem> it = arrayList.iterator();
            while (it.hasNext()) {
                arrayList2.add(((OrderItem) it.next()).toJson());
            }
            return new JSONObject(FortApi.instance.send("POST", "/api/trgovina/postnina",
                    new JSONObject().put("postavke", new JSONArray(arrayList2)).put("dostava", this.order.shippingMethod).toString(), "{}"));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows checked exceptions without wrapping them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
