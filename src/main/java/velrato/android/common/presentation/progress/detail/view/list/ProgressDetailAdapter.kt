/*
 * Sets up the multi-view-type list adapter for the progress detail screen. It registers one
 * delegate for the graph row and one for the per-metric list rows, keyed by the view type
 * constants that each list item reports.
 */
package velrato.android.common.presentation.progress.detail.view.list

import android.util.SparseArray
import velrato.android.common.presentation.adapter.MultiViewTypeAdapter
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter

class ProgressDetailAdapter(graphItemListener: ProgressDetailGraphItemDelegateAdapter.Listener, listItemListener: ProgressDetailListItemDelegateAdapter.Listener) : MultiViewTypeAdapter() {

    object ViewType {
        const val GRAPH_ITEM: Int = 0
        const val LIST_ITEM: Int = 1
    }

    override val delegateAdapters: SparseArray<ViewTypeDelegateAdapter> = SparseArray()

    init {
        delegateAdapters.put(ProgressDetailAdapter.ViewType.GRAPH_ITEM, ProgressDetailGraphItemDelegateAdapter(graphItemListener))
        delegateAdapters.put(ProgressDetailAdapter.ViewType.LIST_ITEM, ProgressDetailListItemDelegateAdapter(listItemListener))

        // Stable ids come from each item's stableId.
        setHasStableIds(true)
    }
}
