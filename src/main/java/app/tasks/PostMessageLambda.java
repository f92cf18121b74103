/*
 * Suspend lambda that posts a message for the record whose id is in the captured JSON object. It
 * builds the request path from that id with StringFormat.format and reads and trims the email and
 * message fields. It puts them under email and sporocilo in a JSON body, POSTs that body through
 * FortApi.request, and returns the call's result. The field texts are read when the coroutine
 * runs, not when it is created.
 */
package app.tasks;

import android.widget.EditText;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import util.StringFormat;
import app.fort.api.FortApi;
import kotlin.jvm.functions.Function1;
import kotlin.ResultKt;
import app.strings.StringUtils;
import org.json.JSONObject;

public final class PostMessageLambda extends SuspendLambda implements Function1<Object, Object> {
    /**
     * Used only for its id, which must be an integer, or getInt throws.
     */
    public final JSONObject json;
    public final EditText emailField;
    public final EditText messageField;

    public PostMessageLambda(JSONObject jSONObject, EditText editText, EditText editText2, Continuation continuation) {
        super(1, continuation);
        json = jSONObject;
        emailField = editText;
        messageField = editText2;
    }

    @Override
    public final Object invoke(Object obj) {
        return ((PostMessageLambda) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new PostMessageLambda(json, emailField, messageField, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            FortApi fortApi = FortApi.instance;
            String path = StringFormat.format(json.getInt("id"), "/api/interni-racuni/", "/posljidi");
            JSONObject body = new JSONObject();
            EditText editText = emailField;
            // put returns the same object, so the chained put below adds sporocilo to this same
            // body.
            JSONObject put = body.put("email", StringUtils.trim(editText.getText().toString()).toString());
            EditText editText2 = messageField;
            // The body is serialized with toString and sent as a JSON string.
            return fortApi.request("POST", path, put.put("sporocilo", StringUtils.trim(editText2.getText().toString()).toString()).toString());
        } catch (Throwable th) {
            // JSONException and any other throwable are rethrown unchanged, without wrapping.
            throw rethrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
