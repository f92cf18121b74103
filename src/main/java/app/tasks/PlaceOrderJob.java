/*
 * Coroutine body that turns each cart item into JSON with toJson and joins them with the delivery
 * type, delivery address and buyer object into one request body. The body is POSTed to
 * /api/users/narocilo through FortApi, and the response text is parsed into the JSONObject the job
 * returns. The ProfileScreen supplies the cart, and create copies all four values into each new
 * instance.
 */
package app.tasks;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlinx.coroutines.CoroutineScope;
import app.fort.api.FortApi;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

// Pošlje naročilo s postavkami iz košarice, načinom dostave in podatki kupca.
public final class PlaceOrderJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ProfileScreen cart;
    public final String delivery;
    public final String address;
    public final JSONObject buyer;

    public PlaceOrderJob(ProfileScreen profileScreen, String str, String str2, JSONObject jSONObject, Continuation continuation) {
        super(2, continuation);
        this.cart = profileScreen;
        this.delivery = str;
        this.address = str2;
        this.buyer = jSONObject;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PlaceOrderJob(this.cart, this.delivery, this.address, this.buyer, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PlaceOrderJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            B.p_2.R(obj);
            FortApi api = FortApi.instance;
            // Capacity comes from l2.l_2.q0 on the cart; items are added in cart iteration order,
            // so the postavke array keeps that order.
            ArrayList arrayList = new ArrayList(l2.l_2.q0(this.cart.cartItems));
            Iterator it = this.cart.cartItems.iterator();
            while (it.hasNext()) {
                OrderItem order = (OrderItem) it.next();
                arrayList.add(order.toJson());
            }
            JSONObject buyerJson = this.buyer;
            // A null buyer, delivery type or address throws here, before any request is sent.
            Intrinsics.checkNotNull(buyerJson);
            String deliveryType = this.delivery;
            Intrinsics.checkNotNullParameter(deliveryType, "dostava");
            String deliveryAddress = this.address;
            Intrinsics.checkNotNullParameter(deliveryAddress, "naslov");
            // A response that is not a JSON object makes the JSONObject constructor throw
            // JSONException, which sneakyThrow passes on.
            return new JSONObject(api.send("POST", "/api/users/narocilo", new JSONObject().put("postavke", new JSONArray(arrayList)).put("dostava", deliveryType).put("dostava_naslov", deliveryAddress).put("kupec", buyerJson).toString(), "{}"));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Preverjene izjeme (npr. JSONException) se posredujejo nespremenjene.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
