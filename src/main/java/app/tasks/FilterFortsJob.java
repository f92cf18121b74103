/*
 * Runs as a coroutine body that fetches the sighting locations for the edit screen's editId and
 * returns only those marked mine. create builds a fresh job for the same activity and keeps the
 * scope object, and invoke runs that new job's invokeSuspend. The fort name comes from the "fort"
 * intent extra and is "mejniki" when the extra is absent.
 */
package app.tasks;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.Result;

import java.util.ArrayList;

import app.fort.api.FortApi;
import app.fort.api.SightingLocation;
import si.pelravia.mejniki.ui.EditActivity;

public final class FilterFortsJob extends q2.i implements y2.p_2 {
    public Object scope;
    public final EditActivity activity;

    public FilterFortsJob(EditActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        FilterFortsJob job = new FilterFortsJob(activity, continuation);
        job.scope = obj;
        return job;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FilterFortsJob) create((CoroutineScope) obj, (Continuation) obj2))
            .invokeSuspend(k2.k_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineScope scope = (CoroutineScope) this.scope;
        B.p_2.R(obj);

        EditActivity editActivity = activity;
        Object fetched;
        try {
            FortApi fortApi = FortApi.instance;
            String fortName = editActivity.getIntent().getStringExtra("fort");
            if (fortName == null) {
                fortName = "mejniki";
            }
            fetched = fortApi.fetchLocations(editActivity.editId, fortName);
        } catch (Throwable th) {
            // Any throwable from the fetch is turned into a value by B.p_2.n. If that value is a
            // Result.Failure, it is replaced below with an empty list, so a failed fetch yields an
            // empty result instead of an error.
            fetched = B.p_2.n(th);
        }

        Object empty = CollectionsKt.emptyList();
        if ((fetched instanceof Result.Failure)) {
            fetched = empty;
        }

        Iterable<SightingLocation> iterable = (Iterable) fetched;
        ArrayList mine = new ArrayList();
        for (Object item : iterable) {
            if (((SightingLocation) item).mine) {
                mine.add(item);
            }
        }

        return mine;
    }
}
