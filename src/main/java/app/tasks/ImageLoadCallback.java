/*
 * Single-argument callback that passes a picked image to AdminActivity.showImage together with the
 * stored ObjectRef and ImageView. Mode 0 expects one Uri. Any other mode expects a List and uses
 * only its first element. A null Uri or an empty list skips showImage, and the return value is
 * always Unit.
 */
package app.tasks;

import android.net.Uri;
import android.widget.ImageView;

import java.util.List;

import si.pelravia.mejniki.ui.AdminActivity;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.jvm.internal.Intrinsics;

public final class ImageLoadCallback implements Function1 {

    public final ImageView imageView;

    /**
     * This holder is passed unchanged to every showImage call.
     */
    public final ObjectRef ref;

    public final int mode;

    public ImageLoadCallback(ObjectRef dialogRef, ImageView imageView, int i) {
        this.mode = i;
        this.imageView = imageView;
        this.ref = dialogRef;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                Uri uri = (Uri) obj;
                // A null Uri means nothing was picked, so nothing is shown.
                if (uri != null) {
                    AdminActivity.showImage(this.ref, this.imageView, uri);
                }
                return Unit.INSTANCE;
            default:
                List list = (List) obj;
                // The list itself must be non-null. An empty list gives null from firstOrNull, so
                // showImage is skipped, and any further Uris are ignored.
                Intrinsics.checkNotNull(list, "l");
                Uri uri2 = (Uri) CollectionsKt.firstOrNull(list);
                if (uri2 != null) {
                    AdminActivity.showImage(this.ref, this.imageView, uri2);
                }
                return Unit.INSTANCE;
        }
    }
}
