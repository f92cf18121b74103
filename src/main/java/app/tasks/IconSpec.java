package app.tasks;

import java.util.List;

/** The symbol tables of SymbolRenderer build their MapIcon styles under this name. */
public final class IconSpec extends MapIcon {
    /**
     * Passes every argument, including $mask, to MapIcon unchanged and adds nothing of its own.
     */
    public IconSpec(String shape, float r, String fill, String stroke, float strokeW, float rotation, List rings, String overlay, float overlaySize, float overlayW, String overlayColor, float w2, float h2, boolean fillNone, MapIcon inner, int $mask) {
        super(shape, r, fill, stroke, strokeW, rotation, rings, overlay, overlaySize, overlayW, overlayColor, w2, h2, fillNone, inner, $mask);
    }
}
