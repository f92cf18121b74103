/*
 * Serves files from the app's assets to a WebView for requests whose host is appassets.local, and
 * returns null for every other request so the WebView loads it itself. The owning binding supplies
 * the activity whose asset manager opens the stream. The MIME type is picked by tests against the
 * .js, .css and .pbf endings, with text/html for anything else, and a utf-8 charset is declared
 * only for the text and JavaScript types.
 */
package app.tasks;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.web.DnevnikBinding;

public final class AssetWebViewClient extends WebViewClient {

    /**
     * Gives access to the activity whose assets are served.
     */
    public final DnevnikBinding host;

    public AssetWebViewClient(DnevnikBinding host) {
        super();
        this.host = host;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

        z2.j_2.e(view, "view");
        z2.j_2.e(request, "request");

        Uri uri = request.getUrl();
        // Requests to any other host are not intercepted, so the WebView fetches them as usual.
        if (!z2.j_2.a(uri.getHost(), "appassets.local")) return null;

        String path = uri.getPath();
        if (path == null) return null;

        // The asset name is derived from the URL path with the "/" argument; the same name is
        // tested for its type and passed to the asset manager.
        String asset = H2.k_2.R0(path, "/");
        try {
            String mime;
            if      (H2.t_2.v0(asset, ".js",  false)) mime = "application/javascript";
            else if (H2.t_2.v0(asset, ".css", false)) mime = "text/css";
            else if (H2.t_2.v0(asset, ".pbf", false)) mime = "application/x-protobuf";
            else                                      mime = "text/html";

            // When neither the "text" test nor the "javascript" test passes, the charset stays
            // null.
            boolean text = H2.t_2.B0(mime, "text", false)
                    || H2.t_2.v0(mime, "javascript", false);

            // The asset is opened inside the try, so a missing file ends in the catch below.
            return new WebResourceResponse(mime, text ? "utf-8" : null,
                    host.activity.getAssets().open(asset));
        } catch (Throwable t) {
            // Returning null hands the request back to the WebView, which then tries to load the
            // appassets.local URL on its own.
            return null; // sredstva ni bilo mogoče odpreti
        }
    }
}
