/*
 * Coroutine body that reads an old and a new password from two text fields and sends them as a
 * JSON PUT to the password-change endpoint through FortApi.instance. create copies both fields
 * into a fresh instance for each start, and invoke runs that instance's invokeSuspend at once. Any
 * failure, including checked exceptions from JSON building or the request, reaches the caller
 * unchanged.
 */
package app.tasks;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import android.widget.EditText;

import org.json.JSONObject;

import app.fort.api.FortApi;

public final class ChangePasswordCoroutine extends q2.i implements y2.p_2
{
    public final EditText oldPasswordField;
    public final EditText newPasswordField;
    
    public ChangePasswordCoroutine(final EditText l, final EditText m, final Continuation continuation) {
        super(2, continuation);
        this.oldPasswordField = l;
        this.newPasswordField = m;
    }
    
    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        return new ChangePasswordCoroutine(this.oldPasswordField, this.newPasswordField, continuation);
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2) {
        // The scope argument is only cast; the new instance receives just the two fields and the
        // continuation.
        final ChangePasswordCoroutine coroutine = (ChangePasswordCoroutine)this.create((CoroutineScope)o, (Continuation)o2);
        final kotlin.Unit unit = k2.k_2.a;
        // The result of invokeSuspend is discarded, and invoke returns Unit whatever happens.
        coroutine.invokeSuspend(unit);
        return unit;
    }
    
    @Override
    public final Object invokeSuspend(final Object o) {
        try {
            B.p_2.R(o);
            // The text is read when the body runs, not when the coroutine is created, so edits
            // made before it starts are included.
            final String oldPassword = this.oldPasswordField.getText().toString();
            final String newPassword = this.newPasswordField.getText().toString();
            z2.j_2.e(oldPassword, "staro");
            z2.j_2.e(newPassword, "novo");
            // The values go under the keys staro_geslo and novo_geslo. The response is not used,
            // so success means only that no exception was thrown.
            FortApi.instance.send("PUT", "/api/users/spremeni-geslo", new JSONObject().put("staro_geslo", oldPassword).put("novo_geslo", newPassword).toString(), "{}");
            return k2.k_2.a;
        }
        catch (final Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
