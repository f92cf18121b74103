/*
 * Saves the checked state of owner.newsCheckbox with a PUT to "/api/users/narocnina", whose body
 * is {"narocen": true} or {"narocen": false}. The state is read when invokeSuspend runs, not when
 * the job is created, so the box's value at that moment is the one sent. invoke discards the
 * result of invokeSuspend and returns Unit, and exceptions from send propagate unchanged through
 * rethrow.
 */
package app.tasks;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import android.widget.CompoundButton;

import org.json.JSONObject;

import app.fort.api.FortApi;

public final class SubscriptionToggleJob extends q2.i implements y2.p_2 {
    public final ProfileScreen owner;

    public SubscriptionToggleJob(ProfileScreen owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SubscriptionToggleJob(owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SubscriptionToggleJob job = (SubscriptionToggleJob) create((CoroutineScope) obj, (Continuation) obj2);
        kotlin.Unit unit = k2.k_2.a;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            B.p_2.R(obj);

            FortApi fortApi = FortApi.instance;
            CompoundButton checkBox = owner.newsCheckbox;
            boolean enabled = checkBox.isChecked();

            fortApi.send(
                "PUT",
                "/api/users/narocnina",
                new JSONObject().put(
                    "narocen",
                    enabled
                ).toString(),
                "{}"
            );
            return k2.k_2.a;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
