package app.web;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.tasks.MapController;

// State of the 3-D terrain view on the main map (MenuClickListener case 27): the activity, the
// map controller whose camera the terrain follows, the map container that holds the WebView,
// and the WebView while the terrain is shown (null when hidden).
public final class DnevnikBinding {
    public Activity activity;
    public MapController controller;
    public FrameLayout container;
    public WebView webView;
}
