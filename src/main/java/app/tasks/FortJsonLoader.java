/*
 * Coroutine body that obtains a JSON object for the activity's edit id. It first asks FortApi for
 * it. If that call fails, it reads a stored file through OfflineStore, parses it, and sets the
 * shared BooleanRef to report that the stored copy was used. If neither source yields a value, the
 * original fetch exception is rethrown. invoke builds a fresh copy through create and runs
 * invokeSuspend once with Unit.
 */
package app.tasks;

import org.json.JSONObject;

import app.fort.AreaRepository;
import app.fort.api.FortApi;
import app.storage.OfflineStore;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlin.text.Charsets;
import si.pelravia.mejniki.ui.EditActivity;

public final class FortJsonLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Ref.BooleanRef loaded;
    public Object scope;
    public final EditActivity activity;

    public FortJsonLoader(EditActivity activity, Ref.BooleanRef holder, Continuation c) {
        super(2, c);
        this.activity = activity;
        this.loaded = holder;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Stops at once if the coroutine was resumed with a failure, before any fetching starts.
        ResultKt.throwOnFailure(result);
        Object fetched;
        try {
            fetched = FortApi.INSTANCE.fetchFort(this.activity.editId);
        } catch (Throwable t) {
            // Any Throwable from the fetch is wrapped as a Result failure, so a thrown error and a
            // returned failure are checked the same way below.
            fetched = ResultKt.createFailure(t);
        }
        final Throwable ex = fetched instanceof Result.Failure ? ((Result.Failure) fetched).exception : null;
        if (ex != null) {
            // Fetching failed: fall back to the JSON stored under "vozlisca/".
            AreaRepository cache = AreaRepository.INSTANCE;
            String fort = this.activity.getIntent().getStringExtra("fort");
            if (fort == null) {
                // With no "fort" extra, the default "mejniki" also selects the flat path layout.
                fort = "mejniki";
            }

            int editId = this.activity.editId;
            // Example with editId 42: "mejniki" gives "vozlisca/42.json", while "x" gives
            // "vozlisca/x/42.json".
            String path = fort.equals("mejniki")
                    ? "vozlisca/" + editId + ".json"
                    : "vozlisca/" + fort + "/" + editId + ".json";
            byte[] bytes = OfflineStore.readFile(this.activity, path);

            // Cleared so that a missing file and unparseable content both leave fetched null.
            fetched = null;
            if (bytes != null) {
                Object parsed;
                try {
                    // Decodes as UTF-8; a malformed document becomes a failure and is dropped
                    // instead of thrown.
                    parsed = new JSONObject(new String(bytes, Charsets.UTF_8));
                } catch (Throwable t) {
                    parsed = ResultKt.createFailure(t);
                }
                if (!(parsed instanceof Result.Failure)) {
                    fetched = parsed;
                }
            }

            if (fetched == null) {
                // The fetch exception is propagated, not any parse error.
                throw sneakyThrow(ex);
            }

            // Set only when the value came from the stored copy; a successful fetch leaves the
            // flag untouched.
            this.loaded.element = true;
        }
        return fetched;
    }

    @Override
    public final Continuation create(Object value, Continuation c) {
        // The copy shares the same activity and BooleanRef, so the caller sees loaded no matter
        // which instance runs.
        FortJsonLoader loader = new FortJsonLoader(this.activity, this.loaded, c);
        loader.scope = value;
        return loader;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((FortJsonLoader)this.create(p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }

    // Rethrows the original failure unchanged, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast do nothing at run time, so any Throwable, checked or not, leaves
        // unchanged; the return type only lets callers write throw.
        throw (T) thrown;
    }
}
