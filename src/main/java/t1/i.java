package t1;

import android.content.Context;
import android.widget.ImageView;

import coil.request.ImageRequest;

// coil's ImageRequest.Builder as R8 left it: c = the data, d = target view, a = build; b and c were R8 leftovers of
// builder options and are read as crossfade (aliases.md).
public final class i {
    private final ImageRequest.Builder builder;
    /**
     * The data for the request; it is read only in a(), so the last value set before building
     * wins.
     */
    public Object c;

    public i(Context context) {
        builder = new ImageRequest.Builder(context);
    }

    public i d(ImageView view) {
        builder.target(view);
        return this;
    }

    /**
     * b() and c() both turn on crossfade, so calling one or both gives the same request.
     */
    public i b() {
        builder.crossfade(true);
        return this;
    }

    public i c() {
        builder.crossfade(true);
        return this;
    }

    public ImageRequest a() {
        return builder.data(c).build();
    }
}
