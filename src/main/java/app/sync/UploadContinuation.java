/*
 * Stores the Context, two Strings, a File and the step label of a suspended
 * ImageSyncHelperKt.upload call. On resume it records the result, sets the top label bit and calls
 * upload again with null arguments and itself.
 */
package app.sync;

import android.content.Context;

import java.io.File;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UploadContinuation extends ContinuationImpl {

    public Context L$0;

    public String L$1;

    public File L$2;

    public String L$3;

    public Object result;

    public int label;

    public UploadContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ImageSyncHelperKt.upload(null, null, null, null, null, this);
    }
}
