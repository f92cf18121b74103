/*
 * Zero-argument callback that forwards everything it captured to
 * BlockEditorSetup.updateMarkerPosition and returns Unit, so that step can be handed around as a
 * Function0.
 */
package app.tasks;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

import si.pelravia.mejniki.ui.MainActivity;

public final class DrawTaskAction implements Function0 {
    /**
     * The Ref.ObjectRef fields are Kotlin's shared mutable holders, so a value other code writes
     * into one is seen when invoke runs later; it is not fixed at construction.
     */
    public final Ref.ObjectRef $doUpdate;
    public final Ref.ObjectRef $onA;
    public final AzimuthDialView $view;
    public final View $host;
    public final MainActivity activity;
    public final Ref.ObjectRef $onB;
    public final Ref.ObjectRef $onC;
    public final float $scale;

    public DrawTaskAction(Ref.ObjectRef objectRef, Ref.ObjectRef objectRef2, AzimuthDialView azimuthDialView, View view, MainActivity mainActivity, Ref.ObjectRef objectRef3, Ref.ObjectRef objectRef4, float scale) {
        this.$doUpdate = objectRef;
        this.$onA = objectRef2;
        this.$view = azimuthDialView;
        this.$host = view;
        this.activity = mainActivity;
        this.$onB = objectRef3;
        this.$onC = objectRef4;
        // scale, unlike the holders, is a plain value copied once.
        this.$scale = scale;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        BlockEditorSetup.updateMarkerPosition(this.$doUpdate, this.$onA, this.$view, this.$host, this.activity, this.$onB, this.$onC, this.$scale);
        return Unit.INSTANCE;
    }
}
