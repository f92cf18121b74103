/*
 * Exposes methods to JavaScript in a WebView through @JavascriptInterface. Through them the page
 * can read the map controller's density, the basemap JSON, rendered marker and symbol images, and
 * several stored strings, and it can report clicks back. Every call reaches state through the
 * owning binding's controller. The readers answer at once, while klik hands its work to the
 * activity's UI thread, because WebView calls these methods on a background thread.
 */
package app.tasks;

import android.webkit.JavascriptInterface;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.JsClickTask;
import app.web.DnevnikBinding;

public final class JsBridge {

    // JS → Android
    public final DnevnikBinding owner;

    public JsBridge(DnevnikBinding owner) {
        this.owner = owner;
    }

    /**
     * @return gostota zaslona
     */
    @JavascriptInterface
    public final double gostota() {
        return owner.controller.density;
    }


    @JavascriptInterface
    public final String podlage() {
        // Returns the basemap JSON built from the controller's current baseMap.
        return MapController.buildBasemapJson(owner.controller.baseMap);
    }

    /**
     * @return slike mejnikov in simbolov kot data URI v JSON obliki
     */
    @JavascriptInterface
    public final String slike() throws JSONException {

        MapController map = owner.controller;
        JSONObject json = new JSONObject();
        // Three marker kinds are drawn, sektorski at size 15 and the other two at 12, and each is
        // stored as a data URI under its own key.
        json.put("sektorski", MapController.bitmapToDataUri(map.createMarkerIcon("sektorski", 15F)));
        json.put("navadni", MapController.bitmapToDataUri(map.createMarkerIcon("navadni", 12F)));
        json.put("specialni", MapController.bitmapToDataUri(map.createMarkerIcon("specialni", 12F)));

        // Each symbol style adds one more key; because JSONObject.put replaces existing keys, a
        // symbol named sektorski, navadni or specialni would overwrite that marker image.
        Map<String, MapIcon> symbols = (Map<String, MapIcon>) SymbolRenderer.symbolStyles;
        Iterator<Map.Entry<String, MapIcon>> it =  ((Map<String, MapIcon>) symbols).entrySet()
                .iterator();

        while (it.hasNext()) {
            Map.Entry<String, MapIcon> entry = it.next();
            String key = entry.getKey();
            MapIcon style = entry.getValue();
            Object colors = SymbolRenderer.lineColors;
            // Symbols are rendered with the controller's density before conversion to a data URI.
            json.put(key, MapController.bitmapToDataUri(
                    SymbolRenderer.renderBitmap(style, map.density)));
        }

        String djson = json.toString();
        z2.j_2.d(djson, "toString(...)");
        return djson;
    }


    /**
     * @return shranjen podatek z danim imenom ali prazen niz
     */
    @JavascriptInterface
    public final String podatek(String ime) {

        z2.j_2.e(ime, "ime");

        MapController map = owner.controller;
        String value = null;
        // Names map as follows: mejniki to lastRouteJson, foto to selectedName, bloki to
        // selectedId, sektorji to lastSearchJson and objekti to lastPickedJson; an unknown name
        // leaves value null.
        switch (ime) {
            case "mejniki":
                value = map.lastRouteJson;
                break;
            case "foto":
                value = map.selectedName;
                break;
            case "bloki":
                value = map.selectedId;
                break;
            case "sektorji":
                value = map.lastSearchJson;
                break;
            case "objekti":
                value = map.lastPickedJson;
                break;
        }
        // An unset field and an unknown name look the same to the page, for example podatek("x")
        // gives "".
        return value != null ? value : "";
    }


    /**
     * Klik iz JS; obdelava teče na glavni niti
     */
    @JavascriptInterface
    public final void klik(String vrsta, String json) {

        z2.j_2.e(vrsta, "vrsta");
        z2.j_2.e(json, "json");
        // The work is queued as a JsClickTask holding this bridge, the binding and both strings,
        // so the click is processed after this call returns.
        owner.activity.runOnUiThread
                (new JsClickTask(this, owner, vrsta, json));
    }
}
