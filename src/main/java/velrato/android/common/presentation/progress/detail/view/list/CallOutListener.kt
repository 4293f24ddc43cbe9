package velrato.android.common.presentation.progress.detail.view.list

import velrato.android.common.presentation.progress.detail.view.graph.CallOut

/**
 * The graph row's callout actions: edit and delete both act on the metric currently selected in
 * the row, and do nothing while none is selected.
 */
class CallOutListener(
    private val viewHolder: ProgressDetailGraphItemDelegateAdapter.ViewHolder,
    private val adapter: ProgressDetailGraphItemDelegateAdapter,
) : CallOut.Listener {

    override fun onEdit() {
        viewHolder.selectedMetric?.let { adapter.listener.onMetricSelected(it) }
    }

    override fun onDelete() {
        viewHolder.selectedMetric?.let { adapter.listener.onMetricDeleted(it) }
    }
}
