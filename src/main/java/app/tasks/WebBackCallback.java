/*
 * Handles the back button for a screen showing a WebView. It steps back through the WebView's
 * history while there is any, and finishes the activity once there is none. super(true) enables
 * the callback as soon as it is created.
 */
package app.tasks;

import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;

import si.pelravia.mejniki.ui.Model3dActivity;

public final class WebBackCallback extends OnBackPressedCallback {
    public final WebView webView;
    public final Model3dActivity activity;

    public WebBackCallback(WebView webView, Model3dActivity model3dActivity) {
        super(true);
        this.webView = webView;
        this.activity = model3dActivity;
    }

    @Override
    public final void handleOnBackPressed() {
        WebView webView = this.webView;
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            this.activity.finish();
        }
    }
}
