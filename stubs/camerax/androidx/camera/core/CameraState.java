// Stand-in of CameraX's androidx.camera.core.CameraState for the Robolectric host.
package androidx.camera.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CameraState {
    public enum Type { PENDING_OPEN, OPENING, OPEN, CLOSING, CLOSED }

    private final Type type;
    private final StateError error;

    private CameraState(Type type, StateError error) {
        this.type = type;
        this.error = error;
    }

    @NonNull
    public static CameraState create(@NonNull Type type) {
        return new CameraState(type, null);
    }

    @NonNull
    public static CameraState create(@NonNull Type type, @Nullable StateError error) {
        return new CameraState(type, error);
    }

    @NonNull
    public Type getType() {
        return type;
    }

    @Nullable
    public StateError getError() {
        return error;
    }

    public static final class StateError {
        private final int code;

        private StateError(int code) {
            this.code = code;
        }

        @NonNull
        public static StateError create(int code) {
            return new StateError(code);
        }

        public int getCode() {
            return code;
        }
    }
}
