package app.common;

import org.json.JSONException;
import org.json.JSONObject;

import app.tasks.JsBridge;
import app.tasks.MapController;
import app.tasks.Milestone;
import app.web.DnevnikBinding;

// A click from the 3-D terrain view (JsBridge.klik), handled on the main thread like a click on the map
// (MapClickListener): "mejniki" opens the milestone, "objekti" the object. The JSON carries the clicked
// feature's properties and its lon/lat.
public final class JsClickTask implements Runnable {
    public final JsBridge bridge;
    public final DnevnikBinding owner;
    public final String kind;
    public final String json;

    public JsClickTask(JsBridge bridge, DnevnikBinding owner, String kind, String json) {
        this.bridge = bridge;
        this.owner = owner;
        this.kind = kind;
        this.json = json;
    }

    @Override
    public final void run() {
        MapController controller = owner.controller;
        // Without a map controller, the click is dropped.
        if (controller == null) {
            return;
        }
        JSONObject feature;
        try {
            feature = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        // A missing lon or lat is read as NaN.
        double lon = feature.optDouble("lon");
        double lat = feature.optDouble("lat");
        // Any other kind is ignored.
        switch (kind) {
            case "mejniki":
                controller.milestoneStore.invoke(new Milestone(feature.optString("s"), feature.optString("m"),
                        feature.optString("ime"), feature.optString("t"), feature.optString("meja"), lon, lat));
                break;
            case "objekti":
                // A missing id is passed on as -1.
                controller.objectStore.addAlpineWall(feature.optInt("id", -1), feature.optString("naziv"),
                        feature.optString("zdrm"), lon, lat);
                break;
            default:
                break;
        }
    }
}
