package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import si.pelravia.mejniki.R;

// View binding of layout/activity_model3d.
public final class Model3dBinding {
    public final FrameLayout root;
    public final WebView webView;
    public final ProgressBar progress;

    /**
     * A view of the wrong class throws here. An absent id leaves webView or progress null.
     */
    private Model3dBinding(FrameLayout root) {
        this.root = root;
        webView = root.findViewById(R.id.webView);
        progress = root.findViewById(R.id.progress);
    }

    public static Model3dBinding inflate(LayoutInflater inflater) {
        // The root of activity_model3d must be a FrameLayout for the cast below.
        View root = inflater.inflate(R.layout.activity_model3d, null, false);
        return new Model3dBinding((FrameLayout) root);
    }
}
