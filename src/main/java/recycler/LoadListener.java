package recycler;

import android.view.View;

import java.util.List;

import app.binding.DnevnikBinding;
import app.util.Strings;
import coil.request.ErrorResult;
import coil.request.ImageRequest;
import coil.request.SuccessResult;
import si.pelravia.mejniki.ui.SlikaActivity;

// Hides the page's spinner when the photo is loaded, or shows why it could not be.
public final class LoadListener implements ImageRequest.Listener {
    public final SlikaActivity activity;
    public final List photos;
    public final int position;
    public final DnevnikBinding progressHolder;
    public final DnevnikBinding labelHolder;

    public LoadListener(SlikaActivity activity, List photos, int position, DnevnikBinding progressHolder, DnevnikBinding labelHolder) {
        this.activity = activity;
        this.photos = photos;
        this.position = position;
        this.progressHolder = progressHolder;
        this.labelHolder = labelHolder;
    }

    @Override
    public void onSuccess(ImageRequest request, SuccessResult result) {
        progressHolder.progress.setVisibility(View.GONE);
        // The label is shown only on error; on success it stays hidden.
        labelHolder.label.setVisibility(View.GONE);
    }

    @Override
    public void onError(ImageRequest request, ErrorResult result) {
        progressHolder.progress.setVisibility(View.GONE);
        // position is zero-based and shown one-based: position 0 of 5 photos reads "1 / 5".
        labelHolder.label.setText(Strings.pick("Fotografije ni bilo mogoče naložiti.", "The photo could not be loaded.")
                + "\n" + (position + 1) + " / " + photos.size());
        // Visible only after its text is set, so the message never shows empty.
        labelHolder.label.setVisibility(View.VISIBLE);
    }
}
