package callbacks;

import java.io.File;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import si.pelravia.mejniki.ui.SerijskaKameraActivity;

// Result of one shutter press of the serial camera: the photo is kept, or the error is shown.
public final class ImageSavedCallback implements ImageCapture.OnImageSavedCallback {
    public final SerijskaKameraActivity activity;
    public final File file;

    public ImageSavedCallback(SerijskaKameraActivity activity, File file, int kind) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onImageSaved(ImageCapture.OutputFileResults results) {
        activity.onPhotoSaved(file);
    }

    @Override
    public void onError(ImageCaptureException exception) {
        activity.onCaptureFailed(exception);
    }
}
