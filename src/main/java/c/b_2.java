package c;

import androidx.activity.result.ActivityResultCallback;

// androidx.activity.result.ActivityResultCallback whose onActivityResult is written b.
public interface b_2 extends ActivityResultCallback<Object> {
    void b(Object result);

    @Override
    default void onActivityResult(Object result) {
        b(result);
    }
}
