/*
 * Zero-argument action for one photo file in an EditActivity, with kind choosing the action. Kind
 * 0 builds a vertical layout holding a Coil-loaded preview and a text field pre-filled from the
 * photo's ".opis" sidecar. It pairs a "Save description" label with an ActionDialogClick given
 * argument 3. Kind 1 toggles the cover through the activity's coverFile, coverCleared and
 * galleryCoverPath fields. Kind 2 asks for confirmation, naming an ActionDialogClick with argument
 * 2. Kind 3 drops the file from newFiles. Any other kind opens the image viewer. Every branch
 * returns the Unit value.
 */
package app.tasks;

import kotlin.text.Charsets;
import kotlin.io.FilesKt;
import coil.ImageLoader;
import coil.Coil;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

import app.util.Strings;

import si.pelravia.mejniki.ui.EditActivity;
import si.pelravia.mejniki.ui.SlikaActivity;

/** Dejanja nad fotografijo v urejevalniku: opis, izbira naslovne slike, odstranitev in ogled. */
public final class PhotoAction implements y2.a_2 {
    public final EditActivity activity;

    public final File file;

    public final int kind;

    public PhotoAction(EditActivity editActivity, File file, int i) {
        this.kind = i;
        this.activity = editActivity;
        this.file = file;
    }

    @Override
    public final Object b() {
        Object unit = k2.k_2.a;
        EditActivity activity = this.activity;
        File file = this.file;
        switch (kind) {
            case 0:
                {
                    int requestCode = EditActivity.REQUEST_CODE;
                    // density converts dp to pixels; at density 2.0 the 16 dp side padding is 32
                    // px and the 300 dp preview is 600 px tall.
                    float f = activity.getResources().getDisplayMetrics().density;
                    LinearLayout linearLayout = new LinearLayout(activity);
                    linearLayout.setOrientation(1);
                    int padding = (int) (16 * f);
                    linearLayout.setPadding(padding, (int) (12 * f), padding, 0);
                    ImageView view = new ImageView(activity);
                    // A width of -1 is MATCH_PARENT, so the preview spans the full layout width.
                    view.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) (300 * f)));
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    view.setBackgroundResource(2131165320);
                    view.setClipToOutline(true);
                    ImageLoader loader = Coil.imageLoader(view.getContext());
                    t1.i request = new t1.i(view.getContext());
                    request.c = file;
                    request.d(view);
                    loader.enqueue(request.a());
                    // Tapping the preview runs a PhotoPickClickListener for the same file with
                    // argument 1.
                    view.setOnClickListener(new PhotoPickClickListener(activity, file, 1));
                    EditText photoDescField = new EditText(activity);
                    photoDescField.setHint(Strings.pick("Opis fotografije (neobvezno)", "Photo description (optional)"));
                    // Opis je shranjen poleg slike v datoteki s končnico .opis.
                    File sidecarFile = new File(A.e_2.l(file.getPath(), ".opis"));
                    // Without a sidecar file the field starts empty instead of failing in
                    // readText.
                    if (!sidecarFile.exists()) {
                        sidecarFile = null;
                    }
                    String description = sidecarFile != null ? FilesKt.readText(sidecarFile, Charsets.UTF_8) : null;
                    if (description == null) {
                        description = "";
                    }
                    photoDescField.setText(description);
                    photoDescField.setInputType(147457);
                    photoDescField.setMinLines(2);
                    linearLayout.addView(view);
                    linearLayout.addView(photoDescField);
                    F1.e_2 builder = new F1.e_2(activity);
                    ((g.d_2) builder.M).r = linearLayout;
                    builder.i(Strings.pick("Shrani opis", "Save description"), new ActionDialogClick(photoDescField, file, 3));
                    builder.h(Strings.pick("Zapri", "Close"), null);
                    builder.j();
                    break;
                }
            case 1:
                {
                    // Ponovni klik na trenutno naslovno sliko jo odznači, sicer izbrana postane naslovna.
                    if (!activity.coverCleared) {
                        // When no explicit cover is set, the implied cover comes from
                        // l2.j_2.A0(newFiles). It counts only while H2.k_2.M0(breadcrumbText)
                        // holds and galleryCoverPath is null; otherwise there is no cover and the
                        // tap selects.
                        Object cover = activity.coverFile;
                        if (cover == null) {
                            cover = l2.j_2.A0(activity.newFiles);
                            File firstPhoto = (File) cover;
                            if (!H2.k_2.M0(activity.breadcrumbText) || activity.galleryCoverPath != null) {
                                cover = null;
                            }
                        }
                        // Tapping the current cover clears it and sets coverCleared. The implied
                        // fallback is then skipped, so it cannot silently make the same file the
                        // cover again.
                        if (z2.j_2.a(file, cover)) {
                            activity.coverFile = null;
                            activity.coverCleared = true;
                        } else {
                            // Choosing a local file clears galleryCoverPath, so the file replaces
                            // any gallery cover.
                            activity.coverFile = file;
                            activity.galleryCoverPath = null;
                            activity.coverCleared = false;
                        }
                    } else {
                        // After a clear, the next tap selects the file directly without the toggle
                        // check.
                        activity.coverFile = file;
                        activity.galleryCoverPath = null;
                        activity.coverCleared = false;
                    }
                    // The gallery and cover views are redrawn from the updated fields.
                    activity.refreshGalleryAndCover();
                    break;
                }
            case 2:
                {
                    int requestCode = EditActivity.REQUEST_CODE;
                    activity.getClass();
                    F1.e_2 builder = new F1.e_2(activity);
                    ((g.d_2) builder.M).f = Strings.pick(
                            "Odstranim to fotografijo iz pošiljanja? Na napravi ostane.",
                            "Remove this photo from sending? It stays on the device.");
                    // Nothing is removed here; removal waits for the confirming button, wired to
                    // an ActionDialogClick with argument 2.
                    builder.i("Odstrani", new ActionDialogClick(activity, file, 2));
                    builder.h(Strings.pick("Prekliči", "Cancel"), null);
                    builder.j();
                    break;
                }
            case 3:
                {
                    // The file is only dropped from the pending list and is not deleted. If it was
                    // the explicit cover, coverFile is reset so it does not refer to a dropped
                    // file.
                    activity.newFiles.remove(file);
                    if (z2.j_2.a(activity.coverFile, file)) {
                        activity.coverFile = null;
                    }
                    activity.refreshGalleryAndCover();
                    break;
                }
            default:
                {
                    int defaultIndex = SlikaActivity.DEFAULT_INDEX;
                    String str = Uri.fromFile(file).toString();
                    z2.j_2.d(str, "toString(...)");
                    Strings.openImage(activity, str, Strings.pick("V čakalni vrsti", "In the queue"));
                    break;
                }
            }
        return unit;
    }
}
