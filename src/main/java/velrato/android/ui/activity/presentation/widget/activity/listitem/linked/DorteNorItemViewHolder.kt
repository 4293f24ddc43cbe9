/*
 * Each holder owns a nested ActivityListItemAdapter. Its builder has a click listener but no
 * checkbox listener, so the inner rows never show a checkbox. bind hands the group's members to
 * that adapter.
 */
package velrato.android.ui.activity.presentation.widget.activity.listitem.linked

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.conversion.DimensionConverter
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItemAdapter
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItemViewHolderBuilder
import velrato.android.virtuagym.pro.lasalle45.R

// A row that shows a group of linked activities in a nested list; a tap on one of them reports
// the group and the activity's index in it.
open class DorteNorItemViewHolder<T : ActivityListItem, L : DorteNorListItem<T>>(
    itemView: View,
    val onItemClickedListener: OnItemClickedListener<T, L>?
) : RecyclerView.ViewHolder(itemView) {

    interface OnItemClickedListener<T : ActivityListItem, L : DorteNorListItem<T>> {
        fun onLinkedActivityClicked(item: L, position: Int)
    }

    lateinit var item: L

    val dimensionConverter = DimensionConverter(itemView.context)
    val accentColor = AccentColor { AccentColor.resolveColor(itemView.context) }

    /**
     * The inner click listener turns a tapped member into its index within the bound group: with
     * members A,B,C, a tap on B reports index 1.
     */
    private val adapter = ActivityListItemAdapter(ActivityListItemViewHolderBuilder<T>().apply {
        setOnItemClickedListener(object : ActivityListItemViewHolderBuilder.OnItemClickedListener {
            override fun onItemClicked(item: ActivityListItem) {
                // indexOf compares with equals and gives -1 when the tapped item is not in the
                // current group.
                this@DorteNorItemViewHolder.onItemClickedListener?.onLinkedActivityClicked(this@DorteNorItemViewHolder.item, this@DorteNorItemViewHolder.item.items.indexOf(item))
            }
        })
    })

    /**
     * The nested list gets its layout manager and adapter once, here, and keeps them across binds.
     */
    init {
        itemView.findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@DorteNorItemViewHolder.adapter
        }
    }

    fun getAdapter(): RecyclerView.Adapter<*> = adapter

    open fun bind(item: L) {
        this.item = item
        // Each bind copies the members and redraws the whole nested list.
        adapter.setItems(item.items)
    }
}
