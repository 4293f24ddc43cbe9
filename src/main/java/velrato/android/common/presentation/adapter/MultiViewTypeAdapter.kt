/*
 * Holds a list of ListItem and routes RecyclerView callbacks to a ViewTypeDelegateAdapter looked
 * up in delegateAdapters by each item's viewType. Creating and binding both use that key, and
 * recycled LifecycleBoundViewHolder instances are unbound before the default recycling runs.
 */
package velrato.android.common.presentation.adapter

import android.util.SparseArray
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList

/**
 * An adapter that binds, creates and recycles multiple types of [ListItem].
 */
abstract class MultiViewTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<ListItem> = ArrayList()
        private set

    init {
        // Row ids come from each item's stableId, so items in one list need distinct values for
        // RecyclerView to tell them apart.
        setHasStableIds(true)
    }
    abstract val delegateAdapters: SparseArray<ViewTypeDelegateAdapter>

    fun getItem(position: Int): ListItem = items[position]

    open fun setItems(items: List<ListItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return items[position].stableId
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A viewType with no registered delegate leaves the row unbound here, while in
        // onCreateViewHolder the same gap makes the cast throw.
        delegateAdapters[getItemViewType(position)]?.onBindViewHolder(holder, items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return delegateAdapters[viewType]?.onCreateViewHolder(parent) as RecyclerView.ViewHolder
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is LifecycleBoundViewHolder) {
            holder.unbind()
        }

        super.onViewRecycled(holder)
    }
}
