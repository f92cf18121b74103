// Stand-in of MapLibre's org.maplibre.android.style.sources.RasterSource for the Robolectric host: it keeps its URL
// or tile set; no tile is fetched.
package org.maplibre.android.style.sources;

public class RasterSource extends Source {
    public static final int DEFAULT_TILE_SIZE = 512;

    private final String uri;
    private final TileSet tileSet;
    private final int tileSize;

    public RasterSource(String id, String uri) {
        this(id, uri, DEFAULT_TILE_SIZE);
    }

    public RasterSource(String id, String uri, int tileSize) {
        super(id);
        this.uri = uri;
        this.tileSet = null;
        this.tileSize = tileSize;
    }

    public RasterSource(String id, TileSet tileSet) {
        this(id, tileSet, DEFAULT_TILE_SIZE);
    }

    public RasterSource(String id, TileSet tileSet, int tileSize) {
        super(id);
        this.uri = null;
        this.tileSet = tileSet;
        this.tileSize = tileSize;
    }

    public String getUri() {
        return uri;
    }

    /** The tile set the source was made with (null for a URL source). */
    public TileSet getTileSet() {
        return tileSet;
    }

    public int getTileSize() {
        return tileSize;
    }
}
