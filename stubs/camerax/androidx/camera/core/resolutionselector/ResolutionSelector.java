// Stand-in of CameraX's androidx.camera.core.resolutionselector.ResolutionSelector for the Robolectric host.
package androidx.camera.core.resolutionselector;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ResolutionSelector {
    private final ResolutionStrategy resolutionStrategy;

    ResolutionSelector(ResolutionStrategy resolutionStrategy) {
        this.resolutionStrategy = resolutionStrategy;
    }

    @Nullable
    public ResolutionStrategy getResolutionStrategy() {
        return resolutionStrategy;
    }

    public static final class Builder {
        private ResolutionStrategy resolutionStrategy;

        @NonNull
        public Builder setResolutionStrategy(@NonNull ResolutionStrategy resolutionStrategy) {
            this.resolutionStrategy = resolutionStrategy;
            return this;
        }

        @NonNull
        public ResolutionSelector build() {
            // Unset, the strategy stays null here; CameraX defaults to the highest available one.
            return new ResolutionSelector(resolutionStrategy);
        }
    }
}
