package app.fort;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

// Font size of the app's texts; the name is stored in the "nastavitve" pref "velikost_pisave".
public enum FontSize {
    /**
     * With a configuration fontScale of 1.2, VELIKA gives 1.2 × 1.15 = 1.38.
     */
    MAJHNA("Majhna", "Small", 0.85f),
    NORMALNA("Normalna", "Normal", 1.0f),
    VELIKA("Velika", "Large", 1.15f),
    ZELO_VELIKA("Zelo velika", "Extra large", 1.3f);

    /**
     * Follows declaration order, smallest first. The list is read-only, so add() throws
     * UnsupportedOperationException.
     */
    public static final List<FontSize> ALL = Collections.unmodifiableList(Arrays.asList(values()));

    public final String labelSl;
    public final String labelEn;
    // factor applied to the configuration's fontScale
    public final float scale;

    FontSize(String labelSl, String labelEn, float scale) {
        this.labelSl = labelSl;
        this.labelEn = labelEn;
        this.scale = scale;
    }
}
