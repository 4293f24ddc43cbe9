/*
 * Maps view types to delegate adapters in a SparseArray. The two header types share one delegate
 * class that differs only in its title string. Type 1 renders the metric rows and receives the
 * check listener.
 */
package velrato.android.common.presentation.progress.selector.view

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.MultiViewTypeAdapter
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.common.presentation.progress.selector.model.BodyMetricsListItem
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * The selected body metrics under one header (view type 0) and the others under another (type 2);
 * the metric rows (type 1) can be checked and dragged. Its item list can be changed in place.
 */
class BodyMetricsAdapter(listener: Listener) : MultiViewTypeAdapter() {

    interface Listener {
        fun onItemCheckedChanged(item: BodyMetricsListItem, isSelected: Boolean)
    }

    /**
     * Keys are the view types the list items report: 0 and 2 are headers, 1 is metric rows.
     */
    override val delegateAdapters = SparseArray<ViewTypeDelegateAdapter>().apply {
        put(0, HeaderDelegateAdapter(R.string.progress_metrics_selected))
        put(1, BodyMetricsItemDelegateAdapter(listener))
        put(2, HeaderDelegateAdapter(R.string.progress_metrics_other))
    }

    override fun setItems(items: List<ListItem>) {
        // Passes on a new mutable copy, so BodyMetricsDragHelper can cast items to MutableList and
        // swap entries without touching the caller's list.
        super.setItems(items.toMutableList())
    }

    private class HeaderDelegateAdapter(private val titleResId: Int) : ViewTypeDelegateAdapter {
        /**
         * An anonymous holder is enough, because binding reaches the title through itemView.
         */
        override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_holder_body_metrics_header, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
            // Headers carry no data, so binding only sets the fixed title and ignores the item.
            holder.itemView.findViewById<TextView>(R.id.header_title).setText(titleResId)
        }
    }
}
