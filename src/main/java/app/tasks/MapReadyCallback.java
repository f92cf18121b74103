/*
 * Sets up a freshly ready map for its MapController. It stores the map on the controller, places
 * the camera from saved preferences and registers camera listeners. It turns off rotation,
 * attribution and the logo, applies an inline style, and finally adds a click listener. The style
 * declares several raster tile sources with one layer per source. StyleInitializer runs only after
 * the style has loaded, so work that needs the style belongs there. Every listener created here
 * receives the same controller.
 */
package app.tasks;

import android.content.SharedPreferences;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.OnMapReadyCallback;
import org.maplibre.android.maps.Style;

public final class MapReadyCallback implements OnMapReadyCallback {
    public final MapController owner;

    public MapReadyCallback(MapController mapController) {
        this.owner = mapController;
    }

    @Override
    public final void onMapReady(MapLibreMap mapLibreMap) {
        MapController mapController = this.owner;
        // Stored before any listener is added, so code that reaches the map through the controller
        // finds it already set.
        mapController.map = mapLibreMap;
        // In the first two cases every missing key falls back to its own default: 45.72 and 14.05
        // for position, and 8.3 for zoom in the first case. Example: with only lega_lat 46.0 and
        // lega_lon 14.5 saved, the centre is 46.0, 14.5 at zoom 14.
        SharedPreferences preferences = mapController.activity.getSharedPreferences("karta_pogled", 0);
        // Restore the last saved view, else centre on the last known location, else use the default view
        CameraPosition cameraPosition = preferences.contains("lat") ? new CameraPosition.Builder().target(new LatLng(preferences.getFloat("lat", 45.72f), preferences.getFloat("lon", 14.05f))).zoom(preferences.getFloat("zoom", 8.3f)).build() : preferences.contains("lega_lat") ? new CameraPosition.Builder().target(new LatLng(preferences.getFloat("lega_lat", 45.72f), preferences.getFloat("lega_lon", 14.05f))).zoom(14.0d).build() : new CameraPosition.Builder().target(new LatLng(45.72d, 14.05d)).zoom(8.3d).build();
        // Applied before the camera listeners below are attached.
        mapLibreMap.setCameraPosition(cameraPosition);

        // Separate listeners handle idle, ongoing movement and movement start; the idle listener
        // and the click listener also receive the map itself.
        mapLibreMap.addOnCameraIdleListener(new CameraIdleListener(mapController, mapLibreMap));
        mapLibreMap.addOnCameraMoveListener(new CameraMoveListener(mapController));
        mapLibreMap.addOnCameraMoveStartedListener(new CameraMoveListener2(mapController));
        // With rotation gestures off, the bearing can change only through code.
        mapLibreMap.getUiSettings().setRotateGesturesEnabled(false);
        mapLibreMap.getUiSettings().setAttributionEnabled(false);
        mapLibreMap.getUiSettings().setLogoEnabled(false);

        // Layers are drawn in the listed order, later ones on top. Only the first layer and the
        // final overlay are visible at start, and all the others begin with visibility none.
        // otm-blend reuses the otm source at opacity 0.42, so it appears partly transparent above
        // the layers listed before it. WMS-style sources fill {bbox-epsg-3857} per tile, and each
        // source's maxzoom caps the zoom level at which its tiles are requested.
        final Style.Builder fromJson = new Style.Builder().fromJson("{\"version\":8,\n \"glyphs\":\"asset://fonts/{fontstack}/{range}.pbf\",\n \"sources\":{\n   \"osm\":{\"type\":\"raster\",\"tileSize\":256,\"maxzoom\":19,\n     \"tiles\":[\"https://tile.openstreetmap.org/{z}/{x}/{y}.png\"]},\n   \"otm\":{\"type\":\"raster\",\"tileSize\":256,\"maxzoom\":17,\n     \"tiles\":[\"https://a.tile.opentopomap.org/{z}/{x}/{y}.png\",\n              \"https://b.tile.opentopomap.org/{z}/{x}/{y}.png\",\n              \"https://c.tile.opentopomap.org/{z}/{x}/{y}.png\"]},\n   \"svf\":{\"type\":\"raster\",\"tileSize\":256,\"maxzoom\":18,\n     \"tiles\":[\"https://tiles.example/geoserver/maps/wms?service=WMS&version=1.1.0&request=GetMap&layers=maps%3Alidar_slo_svf&bbox={bbox-epsg-3857}&width=256&height=256&srs=EPSG%3A3857&styles=&format=image%2Fpng&transparent=true\"]},\n   \"svf-hr\":{\"type\":\"raster\",\"tileSize\":256,\"maxzoom\":18,\n     \"tiles\":[\"https://tiles.example/geoserver/maps/wms?service=WMS&version=1.1.0&request=GetMap&layers=maps%3Alidar_hr_dmr_zdr_SVF-A_R10_D16_A315_ALlow&bbox={bbox-epsg-3857}&width=256&height=256&srs=EPSG%3A3857&styles=&format=image%2Fpng&transparent=true\"]},\n   \"svf-fvg\":{\"type\":\"raster\",\"tileSize\":256,\"maxzoom\":18,\"tiles\":[\"https://tiles.example/geoserver/maps/wms?service=WMS&version=1.1.0&request=GetMap&layers=maps%3Alidar_fvg_svf&bbox={bbox-epsg-3857}&width=256&height=256&srs=EPSG%3A3857&styles=&format=image%2Fpng&transparent=true\"]},\n   \"svf-fr\":{\"type\":\"raster\",\"tileSize\":256,\"maxzoom\":19,\"tiles\":[\"https://data.geopf.fr/wmts?SERVICE=WMTS&REQUEST=GetTile&VERSION=1.0.0&LAYER=IGNF_LIDAR-HD_MNT_ELEVATION.ELEVATIONGRIDCOVERAGE.SHADOW&STYLE=normal&TILEMATRIXSET=PM&TILEMATRIX={z}&TILEROW={y}&TILECOL={x}&FORMAT=image/png\"]},\n   \"svf-bz\":{\"type\":\"raster\",\"tileSize\":256,\"maxzoom\":18,\"tiles\":[\"https://geoservices.buergernetz.bz.it/mapproxy/ows?service=WMS&version=1.1.1&request=GetMap&layers=p_bz-Elevation%3ADigitalTerrainModel-0.5m-Hillshade&bbox={bbox-epsg-3857}&width=256&height=256&srs=EPSG%3A3857&styles=&format=image%2Fpng&transparent=true\"]},\n   \"gurs-dof\":{\"type\":\"raster\",\"tileSize\":256,\"maxzoom\":19,\"tiles\":[\"https://ipi.eprostor.gov.si/wms-si-gurs-dts/wms?service=WMS&version=1.1.0&request=GetMap&layers=SI.GURS.ZPDZ:DOF025&bbox={bbox-epsg-3857}&width=256&height=256&srs=EPSG:3857&styles=&format=image%2Fpng&transparent=true\"]},\n   \"gurs-topo\":{\"type\":\"raster\",\"tileSize\":256,\"maxzoom\":19,\"tiles\":[\"https://ipi.eprostor.gov.si/wms-si-gurs-dts/wms?service=WMS&version=1.1.0&request=GetMap&layers=SI.GURS.DK:DTK50&bbox={bbox-epsg-3857}&width=256&height=256&srs=EPSG:3857&styles=&format=image%2Fpng&transparent=true\"]},\n   \"gurs-lidar\":{\"type\":\"raster\",\"tileSize\":256,\"maxzoom\":19,\"tiles\":[\"https://ipi.eprostor.gov.si/wms-si-gurs-dts/wms?service=WMS&version=1.1.0&request=GetMap&layers=SI.GURS.ZPDZ:LIDAR_SENCENJE&bbox={bbox-epsg-3857}&width=256&height=256&srs=EPSG:3857&styles=&format=image%2Fpng&transparent=true\"]},\n   \"meja-1924\":{\"type\":\"raster\",\"tileSize\":256,\"maxzoom\":18,\n     \"tiles\":[\"https://tiles.example/geoserver/maps/wms?service=WMS&version=1.1.0&request=GetMap&layers=maps%3Amejna_crta_1924_jp&bbox={bbox-epsg-3857}&width=256&height=256&srs=EPSG%3A3857&styles=&format=image%2Fpng&transparent=true\"]}},\n \"layers\":[\n   {\"id\":\"osm\",\"type\":\"raster\",\"source\":\"osm\"},\n   {\"id\":\"otm\",\"type\":\"raster\",\"source\":\"otm\",\"layout\":{\"visibility\":\"none\"}},\n   {\"id\":\"svf\",\"type\":\"raster\",\"source\":\"svf\",\"layout\":{\"visibility\":\"none\"}},\n   {\"id\":\"svf-hr\",\"type\":\"raster\",\"source\":\"svf-hr\",\"layout\":{\"visibility\":\"none\"}},\n   {\"id\":\"svf-fvg\",\"type\":\"raster\",\"source\":\"svf-fvg\",\"layout\":{\"visibility\":\"none\"}},\n   {\"id\":\"svf-fr\",\"type\":\"raster\",\"source\":\"svf-fr\",\"layout\":{\"visibility\":\"none\"}},\n   {\"id\":\"svf-bz\",\"type\":\"raster\",\"source\":\"svf-bz\",\"layout\":{\"visibility\":\"none\"}},\n   {\"id\":\"gurs-dof\",\"type\":\"raster\",\"source\":\"gurs-dof\",\"layout\":{\"visibility\":\"none\"}},\n   {\"id\":\"gurs-topo\",\"type\":\"raster\",\"source\":\"gurs-topo\",\"layout\":{\"visibility\":\"none\"}},\n   {\"id\":\"gurs-lidar\",\"type\":\"raster\",\"source\":\"gurs-lidar\",\"layout\":{\"visibility\":\"none\"}},\n   {\"id\":\"otm-blend\",\"type\":\"raster\",\"source\":\"otm\",\"layout\":{\"visibility\":\"none\"},\"paint\":{\"raster-opacity\":0.42}},\n   {\"id\":\"meja-1924\",\"type\":\"raster\",\"source\":\"meja-1924\"}]}");
        // MapLibre loads the style asynchronously and calls StyleInitializer, with the controller,
        // once loading is done.
        mapLibreMap.setStyle(fromJson, new StyleInitializer(mapController));

        mapLibreMap.addOnMapClickListener(new MapClickListener(mapController, mapLibreMap));
    }
}
