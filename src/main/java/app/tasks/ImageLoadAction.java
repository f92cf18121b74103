/*
 * Function object whose c method takes an ImageView, builds an image request for the stored file,
 * and enqueues it on Coil's image loader for that view's context. It then returns the Unit value.
 * Both kind branches issue the same request for the same file.
 */
package app.tasks;

import coil.ImageLoader;
import coil.Coil;
import android.widget.ImageView;

import java.io.File;

import si.pelravia.mejniki.ui.EditActivity;

/** Naloži sliko iz {@code file} v podani {@link ImageView}. */
public final class ImageLoadAction implements y2.l_2 {
    public final int kind;

    public final File file;

    public ImageLoadAction(int kind, File file) {
        this.kind = kind;
        this.file = file;
    }

    @Override
    public final Object c(Object obj) {
        kotlin.Unit unit = k2.k_2.a;
        File file = this.file;
        int kind = this.kind;
        // The argument must be an ImageView; anything else fails this cast with a
        // ClassCastException.
        ImageView imageView = (ImageView) obj;
        switch (kind) {
            case 0:
                {
                    int requestCode = EditActivity.REQUEST_CODE;
                    z2.j_2.e(imageView, "iv");
                    ImageLoader loader = Coil.imageLoader(imageView.getContext());
                    t1.i request = new t1.i(imageView.getContext());
                    request.c = file;
                    request.d(imageView);
                    // enqueue is asynchronous, so c returns before the image is shown.
                    loader.enqueue(request.a());
                    return unit;
                }
            default:
                {
                    ImageLoader loader = Coil.imageLoader(imageView.getContext());
                    t1.i request = new t1.i(imageView.getContext());
                    request.c = file;
                    request.d(imageView);
                    loader.enqueue(request.a());
                    return unit;
                }
            }
    }
}
