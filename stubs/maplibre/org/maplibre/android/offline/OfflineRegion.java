// Stand-in of MapLibre's org.maplibre.android.offline.OfflineRegion (Kotlin class in MapLibre 11) for the Robolectric
// host. Nothing is fetched: a region set active "downloads" in two messages of the looper, the first reporting the
// download started, the second every tile of its tile pyramid as stored (counts from OfflineTilePyramidRegionDefinition's
// tile math, sizes at TILE_BYTES a tile), unless the tiles of all regions would pass OfflineManager's tile count limit,
// which the observer is told of instead.
// Callbacks and observer messages come on the main looper, as in MapLibre.
package org.maplibre.android.offline;

import android.os.Handler;
import android.os.Looper;

public class OfflineRegion {
    public static final int STATE_INACTIVE = 0;
    public static final int STATE_ACTIVE = 1;

    /** The stored size the stand-in counts for one tile. */
    public static final long TILE_BYTES = 16 * 1024;

    private final OfflineManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long id;
    private final OfflineRegionDefinition definition;
    private byte[] metadata;
    private long completedTiles;
    /**
     * Its onError is never called here, unlike MapLibre, which reports failed resource requests
     * through it.
     */
    private OfflineRegionObserver observer;
    private int state = STATE_INACTIVE;
    private boolean deliverInactiveMessages = false;
    private boolean isDeleted;

    OfflineRegion(OfflineManager manager, long id, OfflineRegionDefinition definition, byte[] metadata, long completedTiles) {
        this.manager = manager;
        this.id = id;
        this.definition = definition;
        this.metadata = metadata;
        this.completedTiles = completedTiles;
    }

    public long getId() {
        return id;
    }

    public OfflineRegionDefinition getDefinition() {
        return definition;
    }

    public byte[] getMetadata() {
        return metadata;
    }

    public boolean isDeliveringInactiveMessages() {
        return deliverInactiveMessages;
    }

    public void setDeliverInactiveMessages(boolean deliverInactiveMessages) {
        this.deliverInactiveMessages = deliverInactiveMessages;
    }

    private boolean deliverMessages() {
        return state == STATE_ACTIVE || deliverInactiveMessages;
    }

    public void setObserver(OfflineRegionObserver observer) {
        this.observer = observer;
    }

    public void setDownloadState(int state) {
        if (this.state == state || isDeleted) {
            return;
        }
        this.state = state;
        if (state == STATE_ACTIVE) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    download();
                }
            });
        }
    }

    private void download() {
        if (state != STATE_ACTIVE || isDeleted) {
            return;
        }
        long required = requiredTiles();
        long limit = manager.getTileCountLimit();
        if (manager.storedTilesExcept(this) + required > limit) {
            if (observer != null && deliverMessages()) {
                observer.mapboxTileCountLimitExceeded(limit);
            }
            return;
        }
        if (completedTiles < required && observer != null && deliverMessages()) {
            observer.onStatusChanged(status());
        }
        // the tiles are stored by a later message, so that a download in progress can be stopped or deleted
        handler.post(new Runnable() {
            @Override
            public void run() {
                store(required);
            }
        });
    }

    private void store(long required) {
        if (state != STATE_ACTIVE || isDeleted) {
            return;
        }
        completedTiles = required;
        manager.save();
        if (observer != null && deliverMessages()) {
            observer.onStatusChanged(status());
        }
    }

    public void getStatus(final OfflineRegionStatusCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isDeleted) {
                    callback.onError("This region has been deleted");
                } else {
                    callback.onStatus(status());
                }
            }
        });
    }

    public void delete(final OfflineRegionDeleteCallback callback) {
        if (isDeleted) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError("This region has already been deleted");
                }
            });
            return;
        }
        isDeleted = true;
        state = STATE_INACTIVE;
        manager.remove(this);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onDelete();
            }
        });
    }

    /**
     * Only answers the callback. Unlike MapLibre, no stored tile is marked to be revalidated with
     * the server.
     */
    public void invalidate(final OfflineRegionInvalidateCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isDeleted) {
                    callback.onError("This region has been deleted");
                } else {
                    callback.onInvalidate();
                }
            }
        });
    }

    public void updateMetadata(final byte[] bytes, final OfflineRegionUpdateMetadataCallback callback) {
        if (!isDeleted) {
            metadata = bytes;
            manager.save();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isDeleted) {
                    callback.onError("This region has been deleted");
                } else {
                    callback.onUpdate(bytes);
                }
            }
        });
    }

    long requiredTiles() {
        return definition instanceof OfflineTilePyramidRegionDefinition
            ? ((OfflineTilePyramidRegionDefinition) definition).tileCount() : 0;
    }

    long completedTiles() {
        return completedTiles;
    }

    /**
     * Resources here are only the tiles, and their count is always marked precise. In MapLibre,
     * resources also include the style, sprites and glyphs.
     */
    private OfflineRegionStatus status() {
        long required = requiredTiles();
        long size = completedTiles * TILE_BYTES;
        return new OfflineRegionStatus(state, completedTiles, size, completedTiles, required, size, required, true);
    }

    public interface OfflineRegionObserver {
        void onStatusChanged(OfflineRegionStatus status);

        void onError(OfflineRegionError error);

        void mapboxTileCountLimitExceeded(long limit);
    }

    public interface OfflineRegionStatusCallback {
        void onStatus(OfflineRegionStatus status);

        void onError(String error);
    }

    public interface OfflineRegionDeleteCallback {
        void onDelete();

        void onError(String error);
    }

    public interface OfflineRegionInvalidateCallback {
        void onInvalidate();

        void onError(String error);
    }

    public interface OfflineRegionUpdateMetadataCallback {
        void onUpdate(byte[] metadata);

        void onError(String error);
    }
}
