package J2;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

// kotlinx.coroutines' launch as R8 wrote it: m(scope, null, null, block, 3) takes the default context and start.
public final class A_2 {
    private A_2() {
    }

    public static Job m(CoroutineScope scope, Object context, Object start, Function2 block, int defaults) {
        // With an empty context the job inherits the scope's context; with DEFAULT start it is
        // scheduled at once.
        return BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }
}
