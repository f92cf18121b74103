/*
 * Holds an item binding, passes its a field to the superclass as a LinearLayout, and clips its d
 * field, as an ImageView, to its outline.
 */
package app.tasks;

import android.widget.ImageView;
import android.widget.LinearLayout;

public final class ImageViewHolder extends M0.l0_2 {
    public final U1.j_2 binding;

    public ImageViewHolder(U1.j_2 itemBinding) {
        super((LinearLayout) itemBinding.a);
        binding = itemBinding;
        ((ImageView) itemBinding.d).setClipToOutline(true);
    }
}
