/*
 * One-argument suspend lambda that deletes an attachment on the server. It sends DELETE to the
 * attachments path, built from the id in the captured JSON object, and returns whatever
 * FortApi.request returns. create copies the captured attachment onto a fresh instance bound to a
 * new continuation, and invoke runs that instance at once.
 */
package app.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import app.fort.api.FortApi;
import kotlin.jvm.functions.Function1;
import kotlin.ResultKt;
import org.json.JSONObject;

public final class DeleteAttachmentLambda extends SuspendLambda implements Function1<Object, Object> {
    public final JSONObject attachment;

    public DeleteAttachmentLambda(JSONObject attachment, Continuation continuation) {
        super(1, continuation);
        this.attachment = attachment;
    }

    @Override
    public final Object invoke(Object obj) {
        return ((DeleteAttachmentLambda) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new DeleteAttachmentLambda(attachment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            // Any failure delivered on resumption is thrown before a request is sent.
            ResultKt.throwOnFailure(obj);
            // getInt throws JSONException if id is missing or not numeric; the catch below
            // rethrows it unchanged.
            return FortApi.instance.request("DELETE", "/api/interni-racuni/priponke/" + attachment.getInt("id"), null);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
