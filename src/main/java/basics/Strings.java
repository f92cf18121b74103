package basics;

// Merged statics of the map: the highest zoom each base map serves tiles for.
public final class Strings {
    private Strings() {
    }

    // OpenStreetMap's tiles go to 19, OpenTopoMap's to 17; the WMS layers are drawn at any zoom.
    public static int maxZoom(String key) {
        switch (key) {
            case "osm":
                return 19;
            case "otm":
                return 17;
            default:
                return 22;
        }
    }
}
