/*
 * Loads the proposals for ObvestilaActivity and returns them as a list. When
 * ObvestilaActivity.isModerator is true, the job queries all proposals with status "caka";
 * otherwise it queries the user's own. Both paths build the request with A.f_2, send it through
 * FortApi.execute with "[]" as the last argument and parse the reply with FortApi.parseProposals.
 * Exceptions are not caught here.
 */
package app.tasks;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;

import app.fort.api.FortApi;
import si.pelravia.mejniki.ui.ObvestilaActivity;

public final class LoadProposalsJob extends q2.i implements y2.p_2 {
    public final ObvestilaActivity activity;

    public LoadProposalsJob(ObvestilaActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadProposalsJob(activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadProposalsJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(k2.k_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        B.p_2.R(obj);
        int defaultCode = ObvestilaActivity.defaultCode;

        ArrayList list;
        // The role check runs each time the job runs, so the endpoint chosen follows the current
        // role.
        if (ObvestilaActivity.isModerator()) {
            FortApi api = FortApi.instance;
            A.f_2 request = new A.f_2(4);
            request.Y("https://service.example/api/fort/predlogi?status=caka");
            request.y();
            list = FortApi.parseProposals(FortApi.execute(api, request.h(), "[]"));
        } else {
            FortApi api = FortApi.instance;
            A.f_2 request = new A.f_2(4);
            request.Y("https://service.example/api/fort/predlogi/moji");
            request.y();
            list = FortApi.parseProposals(FortApi.execute(api, request.h(), "[]"));
        }
        return list;
    }
}
