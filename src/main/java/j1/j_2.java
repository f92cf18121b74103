package j1;

import coil.ImageLoader;
import coil.request.Disposable;
import coil.request.ImageRequest;

// coil's ImageLoader as R8 left it: b = enqueue.
public final class j_2 {
    private final ImageLoader loader;

    j_2(ImageLoader loader) {
        this.loader = loader;
    }

    public Disposable b(ImageRequest request) {
        return loader.enqueue(request);
    }
}
