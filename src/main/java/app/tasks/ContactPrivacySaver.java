/*
 * Saves the user's directory visibility choices by reading three checkboxes and sending them as a
 * JSON body in a PUT to /api/users/imenik. invoke() builds a fresh copy with create(), runs
 * invokeSuspend on it and returns Unit.
 */
package app.tasks;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import android.widget.CheckBox;

import org.json.JSONObject;

import app.fort.api.FortApi;

public final class ContactPrivacySaver extends q2.i implements y2.p_2 {
    public ContactPrivacySaver(CheckBox visibleBox, CheckBox emailBox, CheckBox phoneBox, Continuation continuation) {
        super(2, continuation);
        this.visibleBox = visibleBox;
        this.emailBox = emailBox;
        this.phoneBox = phoneBox;
    }

    public final CheckBox visibleBox;
    public final CheckBox emailBox;
    public final CheckBox phoneBox;

    @Override public final Object invoke(Object coroutineScope, Object continuation) {
        ContactPrivacySaver saver = (ContactPrivacySaver) create(
                (CoroutineScope) coroutineScope,
                (Continuation) continuation);
        kotlin.Unit unit = k2.k_2.a;
        saver.invokeSuspend(unit);
        return unit;
    }

    @Override public final Continuation create(Object obj, Continuation continuation) {
        return new ContactPrivacySaver(visibleBox, emailBox, phoneBox, continuation);
    }

    @Override public final Object invokeSuspend(Object p1) {
        try {
            B.p_2.R(p1);
            FortApi api = FortApi.instance;
            // Checkbox states are read when the body runs, not when the saver is built, so ticks
            // made before execution are included.
            boolean visible = visibleBox.isChecked();
            boolean showEmail = emailBox.isChecked();
            boolean showPhone = phoneBox.isChecked();
            // The three states map to the booleans vidno, email and telefon.
            JSONObject body = new JSONObject()
                    .put("vidno", visible)
                    .put("email", showEmail)
                    .put("telefon", showPhone);
            api.send("PUT", "/api/users/imenik", body.toString(), "{}");
            return k2.k_2.a;
        } catch (Throwable t) {
            // Any throwable, checked or not, leaves unchanged through sneakyThrow, including a
            // JSONException from put; the generic cast is erased, so the original exception
            // propagates.
            throw sneakyThrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
