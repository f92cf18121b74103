// Stand-in of CameraX's androidx.camera.core.FocusMeteringResult for the Robolectric host.
package androidx.camera.core;

import androidx.annotation.NonNull;

public final class FocusMeteringResult {
    private final boolean focusSuccessful;

    private FocusMeteringResult(boolean focusSuccessful) {
        this.focusSuccessful = focusSuccessful;
    }

    @NonNull
    public static FocusMeteringResult create(boolean isFocusSuccess) {
        return new FocusMeteringResult(isFocusSuccess);
    }

    public boolean isFocusSuccessful() {
        return focusSuccessful;
    }
}
