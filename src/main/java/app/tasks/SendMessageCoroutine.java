/*
 * Coroutine body that posts the edit field's text and the checkbox state to a message-to-admin
 * endpoint through the shared FortApi instance. Both views are read inside invokeSuspend, so the
 * values sent are those at the time it runs, not at construction. create makes a new instance over
 * the same views. Any failure while reading the views, building the JSON or sending the request is
 * rethrown unchanged.
 */
package app.tasks;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import android.widget.CheckBox;
import android.widget.EditText;

import org.json.JSONObject;

import app.fort.api.FortApi;
import util.Format;

public final class SendMessageCoroutine extends q2.i implements y2.p_2 {

    public final EditText input;
    public final CheckBox checkBox;


    public SendMessageCoroutine(EditText input, CheckBox checkBox, Continuation continuation) {
        super(2, continuation);
        this.input = input;
        this.checkBox = checkBox;
    }


    @Override
    public final Continuation create(Object result, Continuation continuation) {
        return new SendMessageCoroutine(input, checkBox, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SendMessageCoroutine job = (SendMessageCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        kotlin.Unit unit = k2.k_2.a;
        // The value from invokeSuspend is dropped, and invoke returns k2.k_2.a unless
        // invokeSuspend throws.
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            B.p_2.R(obj);

            FortApi api = FortApi.instance;
            String msg = Format.textOf(input);
            boolean urej = checkBox.isChecked();
            z2.j_2.e(msg, "sporocilo");

            // With text "Pozdrav" and the box ticked, the body is
            // {"sporocilo":"Pozdrav","urejevalec":true}.
            api.send("POST", "/api/users/sporocilo-adminu",
                    new JSONObject().put("sporocilo", msg).put("urejevalec", urej).toString(),
                    "{}");

            return k2.k_2.a;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Posreduje preverjeno izjemo brez ovijanja
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
