/*
 * Coroutine body that sends one HTTP DELETE through FortApi.instance for the entry's integer "id".
 * The path is the visits path when the record is visited and the comments path otherwise. create
 * copies the record and entry into a new instance and stores the scope argument, and invoke runs
 * create and then invokeSuspend. The result of the send, or the outcome built from a caught
 * Throwable, goes through JobResultsKt.boxResult, so errors return as a value rather than
 * propagating.
 */
package app.tasks;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import org.json.JSONObject;

import app.fort.api.FortApi;

/** Na strežniku izbriše obisk ali komentar; {@code source.visited} izbere pot. */
public final class DeleteEntryCoroutine extends q2.i implements y2.p_2 {

    public Object scope;

    public final VisitRecord source;

    public final JSONObject entry;

    public DeleteEntryCoroutine(VisitRecord record, JSONObject entry,
                                Continuation continuation) {
        super(2, continuation);
        source = record;
        this.entry = entry;
    }

    @Override
    public final Continuation create(Object o,
                               Continuation continuation) {
        DeleteEntryCoroutine task = new DeleteEntryCoroutine(source, entry, continuation);
        task.scope = o;
        return task;
    }

    @Override
    public final Object invoke(Object o,
                               Object o1) {
        // Each invocation runs on a fresh copy from create, so the scope field belongs to that run
        // only.
        return ((DeleteEntryCoroutine) create((CoroutineScope) o, (Continuation) o1)).invokeSuspend(k2.k_2.a);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        CoroutineScope scope = (CoroutineScope) this.scope;
        B.p_2.R(o);
        VisitRecord record = source;
        Object error;
        try {
            boolean visited = record.visited;
            JSONObject entry = this.entry;
            // A missing or non-integer "id" makes getInt throw a JSONException before any request
            // is built, and it is caught here like a send failure.
            try {
                if (visited) {
                    // The request carries a "{}" body; for id 42 the path is
                    // "/api/fort/obiski/42".
                    FortApi.instance.send("DELETE", "/api/fort/obiski/" + entry.getInt("id"), null, "{}");
                } else {
                    FortApi.instance.send("DELETE", "/api/fort/komentarji/" + entry.getInt("id"), null, "{}");
                }
                error = k2.k_2.a;
            }
            catch (Throwable th) {
                error = B.p_2.n(th);
            }
        }
        catch (Throwable th) {
            error = B.p_2.n(th);
        }
        return JobResultsKt.boxResult(error);
    }
}
