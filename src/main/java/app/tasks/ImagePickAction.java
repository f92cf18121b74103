/*
 * Registers an ImageLoadCallback that holds the shared ObjectRef and the ImageView as the admin
 * activity's file-pick callback; only a non-zero kind then launches the file picker.
 */
package app.tasks;

import kotlin.jvm.internal.Ref.ObjectRef;

import android.widget.ImageView;

import kotlin.Unit;
import si.pelravia.mejniki.ui.AdminActivity;

public final class ImagePickAction implements y2.a_2 {
    public final int kind;
    public final AdminActivity activity;
    public final ObjectRef holder;
    public final ImageView view;

    public ImagePickAction(AdminActivity adminActivity, ObjectRef holder, ImageView imageView, int i) {
        this.kind = i;
        this.activity = adminActivity;
        this.holder = holder;
        this.view = imageView;
    }

    @Override
    public final Object b() {
        switch (this.kind) {
            case 0:
                AdminActivity activity = this.activity;
                int i2 = AdminActivity.DEFAULT_FLAG;
                ObjectRef holder = this.holder;
                ImageView view = this.view;
                activity.setFilePickCallback(new ImageLoadCallback(holder, view, 0));
                break;
            default:
                AdminActivity activity2 = this.activity;
                int i3 = AdminActivity.DEFAULT_FLAG;
                ImageView view2 = this.view;
                activity2.setFilePickCallback(new ImageLoadCallback(this.holder, view2, 0));
                activity2.getPickFileLauncher().launch("image/*");
                break;
        }
        return Unit.INSTANCE;
    }
}
