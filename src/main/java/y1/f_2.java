package y1;

import android.widget.ImageView;

import coil.util.CoilUtils;

// coil's request manager of a view: c(view).a() disposes of the view's request.
public final class f_2 {
    private final ImageView view;

    private f_2(ImageView view) {
        this.view = view;
    }

    public static f_2 c(ImageView view) {
        return new f_2(view);
    }

    public void a() {
        CoilUtils.dispose(view);
    }
}
