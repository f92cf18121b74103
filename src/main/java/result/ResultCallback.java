package result;

import androidx.activity.result.ActivityResultCallback;

// androidx.activity.result.ActivityResultCallback as the decompiled code implements it: onActivityResult is written onResult.
public interface ResultCallback extends ActivityResultCallback<Object> {
    /**
     * Every activity result arrives here unchanged; implementations override only this method.
     */
    void onResult(Object result);

    @Override
    default void onActivityResult(Object result) {
        onResult(result);
    }
}
