/*
 * Click handler for the serial camera screen, one instance per button, with kind picking the
 * action. Kind 0 leaves the screen, asking first when photos were taken. Kind 1 and any kind
 * outside 0-4 finish and return the taken paths. Kind 2 toggles the ISO list, and kind 3 flips the
 * full-resolution setting and rebinds the camera. Kind 4 takes a photo into a newly named file.
 * Kinds 3 and 4 share the activity's cameraConfig: 3 replaces it, and 4 captures with whatever it
 * holds.
 */
package app.tasks;

import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;

import callbacks.ImageSavedCallback;
import si.pelravia.mejniki.ui.SerijskaKameraActivity;
import app.util.Strings;

public final class SerialCameraClickListener implements View.OnClickListener {
    public final int kind;
    public final SerijskaKameraActivity activity;

    public SerialCameraClickListener(SerijskaKameraActivity serijskaKameraActivity, int i) {
        this.kind = i;
        this.activity = serijskaKameraActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SerijskaKameraActivity serijskaKameraActivity = this.activity;
        switch (this.kind) {
            case 0:
                ArrayList arrayList = serijskaKameraActivity.photoPaths;
                // With nothing taken the screen closes at once with result code 0. Otherwise a
                // prompt shows the count, for example "Discard 5 taken photos?" for five paths.
                if (arrayList.isEmpty()) {
                    serijskaKameraActivity.setResult(0);
                    serijskaKameraActivity.finish();
                    return;
                } else {
                    F1.e_2 builder = new F1.e_2(serijskaKameraActivity);
                    ((g.d_2) builder.M).f = Strings.pick("Zavržem " + arrayList.size() + " posnetih fotografij?", "Discard " + arrayList.size() + " taken photos?");
                    // Discard goes to DialogClickHandler kind 3, whose default branch deletes the
                    // files, clears the list and finishes with result 0. Continue has no listener
                    // and only closes the prompt.
                    builder.i(Strings.pick("Zavrži", "Discard"), new DialogClickHandler(serijskaKameraActivity, 3));
                    builder.h(Strings.pick("Nadaljuj", "Continue"), null);
                    builder.j();
                    return;
                }
            case 1:
                int index = SerijskaKameraActivity.DEFAULT_INDEX;
                serijskaKameraActivity.finishWithPaths();
                return;
            case 2:
                View isoList = serijskaKameraActivity.isoSeznam;
                if (isoList == null) {
                    z2.j_2.j("isoSeznam");
                    throw null;
                }
                // Toggles between VISIBLE and GONE. An INVISIBLE list counts as not visible and
                // becomes VISIBLE.
                isoList.setVisibility(isoList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                return;
            case 3:
                int defaultIndex = SerijskaKameraActivity.DEFAULT_INDEX;
                // The new flag is the inverse of the current setting and is stored under
                // "kamera_polna" in the "nastavitve" preferences. apply updates the in-memory
                // preferences at once, so a read right after it sees the new value.
                boolean fullResolution = true ^ serijskaKameraActivity.isFullResolution();
                serijskaKameraActivity.getSharedPreferences("nastavitve", 0).edit().putBoolean("kamera_polna", fullResolution).apply();
                TextView textView = serijskaKameraActivity.resolutionButton;
                if (textView == null) {
                    z2.j_2.j("velikostGumb");
                    throw null;
                }
                // Full resolution shows "Polna"/"Full", otherwise the label reads "12 MP".
                textView.setText(serijskaKameraActivity.isFullResolution() ? Strings.pick("Polna", "Full") : "12 MP");
                N.e_2 cameraProvider = serijskaKameraActivity.cameraProvider;
                // The camera is rebound only when both the provider and the preview exist.
                // Otherwise only the setting and the label change.
                if (cameraProvider != null) {
                    Preview cameraSelector = serijskaKameraActivity.preview;
                    if (cameraSelector != null) {
                        // A new capture configuration is built and stored first, so the rebinding
                        // below and later kind 4 captures use it.
                        serijskaKameraActivity.cameraConfig = serijskaKameraActivity.buildCameraConfig();
                        try {
                            // The provider's f and c calls, with the back camera, the preview and
                            // the new capture configuration, produce the new cameraController. Any
                            // Throwable in this block is caught and ends the click without the
                            // remaining steps.
                            cameraProvider.f();
                            CameraSelector backCamera = CameraSelector.DEFAULT_BACK_CAMERA;
                            z2.j_2.d(backCamera, "DEFAULT_BACK_CAMERA");
                            ImageCapture imageCapture = serijskaKameraActivity.cameraConfig;
                            if (imageCapture == null) {
                                z2.j_2.j("slika");
                                throw null;
                            }
                            serijskaKameraActivity.cameraController = cameraProvider.c(serijskaKameraActivity, backCamera, cameraSelector, imageCapture);
                            serijskaKameraActivity.observeCameraState();
                            serijskaKameraActivity.applyManualExposure();
                            return;
                        } catch (Throwable th) {
                            B.p_2.n(th);
                            return;
                        }
                    }
                    return;
                }
                return;
            case 4:
                // A capture still pending, or no capture configuration yet, makes the click do
                // nothing, so quick repeated taps do not start overlapping captures.
                if (serijskaKameraActivity.pendingCapture || serijskaKameraActivity.cameraConfig == null) {
                    return;
                }
                // pendingCapture is set before takePicture and is not reset anywhere in this
                // method.
                serijskaKameraActivity.pendingCapture = true;
                View shutter = serijskaKameraActivity.shutterButton;
                if (shutter == null) {
                    z2.j_2.j("sprozilec");
                    throw null;
                }
                shutter.setAlpha(0.4f);
                // The target directory comes from the "mapa" extra, falling back to the cache
                // directory, and is created if missing.
                String stringExtra = serijskaKameraActivity.getIntent().getStringExtra("mapa");
                if (stringExtra == null) {
                    stringExtra = serijskaKameraActivity.getCacheDir().getAbsolutePath();
                }
                File file = new File(stringExtra);
                file.mkdirs();
                Locale locale = Locale.getDefault();
                String str = new SimpleDateFormat("yyyyMMdd_HHmmss", locale).format(new Date());
                String prefix = serijskaKameraActivity.getIntent().getStringExtra("predpona");
                if (prefix == null) {
                    prefix = "foto";
                }
                String string = UUID.randomUUID().toString();
                z2.j_2.d(string, "toString(...)");
                // Names join the prefix, a timestamp to the second and the c1 result from a random
                // UUID. With no "predpona" extra the name starts with "foto_", and two shots in
                // the same second differ unless those UUID pieces match.
                File photoFile = new File(file, prefix + "_" + str + "_" + H2.k_2.c1(6, string) + ".jpg");
                ImageCapture imageCapture = serijskaKameraActivity.cameraConfig;
                if (imageCapture == null) {
                    z2.j_2.j("slika");
                    throw null;
                }
                // The picture is written directly to photoFile, and ImageSavedCallback runs on the
                // main thread with the activity and that file.
                imageCapture.takePicture(new ImageCapture.OutputFileOptions.Builder(photoFile).build(), ContextCompat.getMainExecutor(serijskaKameraActivity), new ImageSavedCallback(serijskaKameraActivity, photoFile, 26));
                return;
            default:
                int lastIndex = SerijskaKameraActivity.DEFAULT_INDEX;
                // Any kind outside 0-4 finishes with the taken paths, the same as kind 1.
                serijskaKameraActivity.finishWithPaths();
                return;
        }
    }
}
