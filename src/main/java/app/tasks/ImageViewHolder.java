package app.tasks;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import app.viewbinding.ImageItemBinding;

public final class ImageViewHolder extends ViewHolder {
    public final ImageItemBinding binding;

    public ImageViewHolder(ImageItemBinding itemBinding) {
        super((LinearLayout) itemBinding.root);
        binding = itemBinding;
        ((ImageView) itemBinding.image).setClipToOutline(true);
    }
}
