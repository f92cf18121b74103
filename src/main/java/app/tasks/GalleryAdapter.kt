package app.tasks

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import si.pelravia.mejniki.ui.GalerijaActivity

/**
 * Mrežni adapter galerije: vsaka slika dobi ozadje iz palete po svojem barvnem indeksu
 * (ista skupina, ista barva), ob dotiku se odpre celozaslonski ogled.
 */
class GalleryAdapter(
    private val density: Float,
    private val activity: GalerijaActivity
) : RecyclerView.Adapter<ItemViewHolder>() {

    override fun getItemCount(): Int = activity.items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val iv = ImageView(parent.context)
        // Kvadratna celica, tretjina širine mreže
        val side = parent.width / 3
        iv.layoutParams = ViewGroup.LayoutParams(side, side)
        iv.scaleType = ImageView.ScaleType.CENTER_CROP
        val pad = (3 * density).toInt()
        iv.setPadding(pad, pad, pad, pad)
        return ItemViewHolder(iv)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val iv = holder.itemView as ImageView
        // The modulo wraps the index, so groups beyond the palette length reuse colours from the
        // start.
        iv.setBackgroundColor(activity.palette[activity.colorIndices[position] % activity.palette.size])
        val item = activity.items[position]
        iv.load(item.url)
        // The position is read when the click happens, so it stays correct after inserts shift the
        // holder.
        iv.setOnClickListener { activity.openFullscreen(holder.bindingAdapterPosition) }
    }
}
