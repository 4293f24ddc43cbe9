/*
 * Keeps its own copy of the rows and inflates every row from one layout. It leaves building the
 * holder to the builder and casts the result to ActivityListItemViewHolder.
 */
package velrato.android.ui.activity.presentation.widget.activity.listitem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import velrato.android.virtuagym.pro.lasalle45.R

// A plain list of activity rows, all of one type.
class ActivityListItemAdapter<T : ActivityListItem>(
    private val viewHolderBuilder: ActivityListItemViewHolderBuilder<T>
) : RecyclerView.Adapter<ActivityListItemViewHolder>() {

    val items: MutableList<T> = ArrayList()

    /**
     * Replaces the whole list and redraws every row; no per-row changes are computed.
     */
    fun setItems(newItems: List<T>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * build must return an ActivityListItemViewHolder or a subclass, or this cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityListItemViewHolder =
        viewHolderBuilder.build(LayoutInflater.from(parent.context).inflate(R.layout.view_holder_activity_list_item, parent, false)) as ActivityListItemViewHolder

    override fun onBindViewHolder(holder: ActivityListItemViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size
}
