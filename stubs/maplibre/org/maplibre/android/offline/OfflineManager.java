// Stand-in of MapLibre's org.maplibre.android.offline.OfflineManager (Kotlin class in MapLibre 11, whose companion
// object is reached from Java as OfflineManager.Companion or through the @JvmStatic getInstance) for the Robolectric
// host. Regions (definition, metadata, stored tile count) live in memory and in the file mbgl-offline.json under the
// application's filesDir, so that a new OfflineManager (or process) finds them. Callbacks come on the main looper.
package org.maplibre.android.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.maplibre.android.geometry.LatLngBounds;

public class OfflineManager {
    public static final Companion Companion = new Companion();

    private static final String STORE_FILE = "mbgl-offline.json";
    private static final long DEFAULT_TILE_COUNT_LIMIT = 6000;

    private static OfflineManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Long, OfflineRegion> regions = new LinkedHashMap<>();
    private long nextId = 1;
    private long tileCountLimit = DEFAULT_TILE_COUNT_LIMIT;

    private OfflineManager(Context context) {
        this.context = context;
        load();
    }

    public static synchronized OfflineManager getInstance(Context context) {
        return Companion.getInstance(context);
    }

    public void listOfflineRegions(final ListOfflineRegionsCallback callback) {
        final OfflineRegion[] list;
        synchronized (this) {
            list = regions.values().toArray(new OfflineRegion[0]);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onList(list);
            }
        });
    }

    public void getOfflineRegion(final long regionId, final GetOfflineRegionCallback callback) {
        final OfflineRegion region;
        synchronized (this) {
            region = regions.get(regionId);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (region != null) {
                    callback.onRegion(region);
                } else {
                    callback.onRegionNotFound();
                }
            }
        });
    }

    public void createOfflineRegion(OfflineRegionDefinition definition, byte[] metadata,
                                    final CreateOfflineRegionCallback callback) {
        LatLngBounds bounds = definition.getBounds();
        if (bounds != null && !LatLngBounds.world().contains(bounds)) {
            final String message = "Provided OfflineRegionDefinition doesn't fit the world bounds: " + bounds;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(message);
                }
            });
            return;
        }
        final OfflineRegion region;
        synchronized (this) {
            region = new OfflineRegion(this, nextId++, definition, metadata, 0);
            regions.put(region.getId(), region);
            save();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onCreate(region);
            }
        });
    }

    /**
     * Nothing is packed here and onSuccess always follows, unlike MapLibre, which compacts its
     * offline database file.
     */
    public void packDatabase(final FileSourceCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public void setOfflineMapboxTileCountLimit(long limit) {
        this.tileCountLimit = limit;
    }

    long getTileCountLimit() {
        return tileCountLimit;
    }

    /** Tiles stored for all regions but the given one. */
    synchronized long storedTilesExcept(OfflineRegion region) {
        long total = 0;
        for (OfflineRegion each : regions.values()) {
            if (each != region) {
                total += each.completedTiles();
            }
        }
        return total;
    }

    synchronized void remove(OfflineRegion region) {
        regions.remove(region.getId());
        save();
    }

    synchronized void save() {
        JsonArray array = new JsonArray();
        for (OfflineRegion region : regions.values()) {
            OfflineRegionDefinition definition = region.getDefinition();
            JsonObject json = new JsonObject();
            json.addProperty("id", region.getId());
            json.addProperty("styleURL", definition.getStyleURL());
            LatLngBounds bounds = definition.getBounds();
            if (bounds != null) {
                json.addProperty("north", bounds.latitudeNorth);
                json.addProperty("east", bounds.longitudeEast);
                json.addProperty("south", bounds.latitudeSouth);
                json.addProperty("west", bounds.longitudeWest);
            }
            json.addProperty("minZoom", definition.getMinZoom());
            json.addProperty("maxZoom", Double.isInfinite(definition.getMaxZoom()) ? -1 : definition.getMaxZoom());
            json.addProperty("pixelRatio", definition.getPixelRatio());
            json.addProperty("includeIdeographs", definition.getIncludeIdeographs());
            byte[] metadata = region.getMetadata();
            json.addProperty("metadata", Base64.getEncoder().encodeToString(metadata != null ? metadata : new byte[0]));
            json.addProperty("completedTiles", region.completedTiles());
            array.add(json);
        }
        JsonObject root = new JsonObject();
        root.addProperty("nextId", nextId);
        root.add("regions", array);
        try {
            File dir = context.getFilesDir();
            dir.mkdirs();
            Files.write(new File(dir, STORE_FILE).toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write the offline database", e);
        }
    }

    private void load() {
        File file = new File(context.getFilesDir(), STORE_FILE);
        if (!file.exists()) {
            return;
        }
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            JsonObject root = JsonParser.parseString(text).getAsJsonObject();
            nextId = root.get("nextId").getAsLong();
            for (JsonElement element : root.getAsJsonArray("regions")) {
                JsonObject json = element.getAsJsonObject();
                LatLngBounds bounds = json.has("north") ? LatLngBounds.from(json.get("north").getAsDouble(),
                    json.get("east").getAsDouble(), json.get("south").getAsDouble(), json.get("west").getAsDouble()) : null;
                double maxZoom = json.get("maxZoom").getAsDouble();
                OfflineTilePyramidRegionDefinition definition = new OfflineTilePyramidRegionDefinition(
                    json.has("styleURL") ? json.get("styleURL").getAsString() : null, bounds,
                    json.get("minZoom").getAsDouble(), maxZoom < 0 ? Double.POSITIVE_INFINITY : maxZoom,
                    json.get("pixelRatio").getAsFloat(), json.get("includeIdeographs").getAsBoolean());
                byte[] metadata = Base64.getDecoder().decode(json.get("metadata").getAsString());
                long id = json.get("id").getAsLong();
                regions.put(id, new OfflineRegion(this, id, definition, metadata, json.get("completedTiles").getAsLong()));
            }
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Cannot read the offline database " + file, e);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /** The manager of this application; a new application (as in each Robolectric test) gets a new manager. */
        public OfflineManager getInstance(Context context) {
            synchronized (OfflineManager.class) {
                Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                if (instance == null || instance.context != appContext) {
                    instance = new OfflineManager(appContext);
                }
                return instance;
            }
        }
    }

    public interface ListOfflineRegionsCallback {
        void onList(OfflineRegion[] offlineRegions);

        void onError(String error);
    }

    public interface GetOfflineRegionCallback {
        void onRegion(OfflineRegion offlineRegion);

        void onRegionNotFound();

        void onError(String error);
    }

    public interface CreateOfflineRegionCallback {
        void onCreate(OfflineRegion offlineRegion);

        void onError(String error);
    }

    public interface FileSourceCallback {
        void onSuccess();

        void onError(String message);
    }
}
