package app.tasks

import androidx.recyclerview.widget.RecyclerView

/** Seznam, v katerem se elementi izbirajo z dotikom; [selected] hrani id-je izbranih (ClickHandler, vrsta 7). */
abstract class SelectionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val selected: MutableSet<Int> = LinkedHashSet()
}

/** Element seznama z izbiro. */
interface SelectableItem {
    val id: Int
}
