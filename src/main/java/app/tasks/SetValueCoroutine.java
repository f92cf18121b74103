/*
 * Single-argument coroutine body that sends the stored float, widened to a Double, as the azimuth
 * for the stored id through FortApi.instance.setAzimuth. c builds a fresh instance from the given
 * continuation, runs invokeSuspend directly, and returns the Unit value rather than that call's
 * result.
 */
package app.tasks;

import kotlin.coroutines.Continuation;

import app.fort.api.FortApi;

/** Pošlje vrednost {@code value} za objekt {@code id} na strežnik. */
public final class SetValueCoroutine extends q2.i implements y2.l_2 {
    public final int id;

    public final float value;

    public SetValueCoroutine(int i, float f, Continuation continuation) {
        super(1, continuation);
        this.id = i;
        this.value = f;
    }

    @Override
    public final Object c(Object obj) {
        // Each call uses a new instance carrying the same id and value.
        SetValueCoroutine task = (SetValueCoroutine) create((Continuation) obj);
        kotlin.Unit unit = k2.k_2.a;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new SetValueCoroutine(this.id, this.value, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        B.p_2.R(obj);
        FortApi.instance.setAzimuth(this.id, new Double(this.value));
        return k2.k_2.a;
    }
}
