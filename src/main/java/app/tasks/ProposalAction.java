package app.tasks;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import si.pelravia.mejniki.ui.ObvestilaActivity;

/** Potrdi ali zavrne en predlog in osveži seznam obvestil. */
public final class ProposalAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ObvestilaActivity activity;
    public final int proposalId;
    public final boolean approve;
    public final String comment;
    public int label;

    public ProposalAction(ObvestilaActivity activity, int proposalId, boolean approve, String comment, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.proposalId = proposalId;
        this.approve = approve;
        this.comment = comment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ProposalAction(this.activity, this.proposalId, this.approve, this.comment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ProposalAction) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                if (this.activity.decideProposal(this.proposalId, this.approve, this.comment, this) == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            case 1:
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
