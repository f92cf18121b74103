// Stand-in of CameraX's androidx.camera.core.resolutionselector.ResolutionStrategy for the Robolectric host.
package androidx.camera.core.resolutionselector;

import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ResolutionStrategy {
    public static final int FALLBACK_RULE_NONE = 0;
    public static final int FALLBACK_RULE_CLOSEST_HIGHER_THEN_LOWER = 1;
    public static final int FALLBACK_RULE_CLOSEST_HIGHER = 2;
    public static final int FALLBACK_RULE_CLOSEST_LOWER_THEN_HIGHER = 3;
    public static final int FALLBACK_RULE_CLOSEST_LOWER = 4;

    @NonNull
    public static final ResolutionStrategy HIGHEST_AVAILABLE_STRATEGY = new ResolutionStrategy();

    private final Size boundSize;
    private final int fallbackRule;

    private ResolutionStrategy() {
        boundSize = null;
        fallbackRule = FALLBACK_RULE_NONE;
    }

    public ResolutionStrategy(@NonNull Size boundSize, int fallbackRule) {
        this.boundSize = boundSize;
        this.fallbackRule = fallbackRule;
    }

    @Nullable
    public Size getBoundSize() {
        return boundSize;
    }

    public int getFallbackRule() {
        return fallbackRule;
    }
}
