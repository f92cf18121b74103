package coroutines;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

// kotlinx.coroutines' launch as the decompiled code calls it: launch(scope, null, null, block, 3) takes the default
// context and start.
public final class CoroutineBuilders {
    private CoroutineBuilders() {
    }

    public static Job launch(CoroutineScope scope, Object context, Object start, Function2 block, int defaults) {
        // EmptyCoroutineContext adds nothing, so the job runs on the scope's own dispatcher.
        // CoroutineStart.DEFAULT schedules it at once.
        return BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }
}
