/*
 * Holds the data for the graph row: the metric definition, the latest logged value, the plotted
 * metrics, the per-day graph entries, the time frame, and whether the call-out's edit controls are
 * shown.
 */
package velrato.android.common.presentation.progress.detail.view.list

import velrato.android.common.domain.model.bodymetric.BodyMetric
import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinition
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.progress.detail.model.graph.GraphDayEntries
import velrato.android.common.presentation.progress.detail.model.graph.TimeFrame

class ProgressDetailGraphItem(
        val definition: BodyMetricDefinition,
        val latestLoggedBodyMetric: BodyMetric?,
        val bodyMetrics: List<BodyMetric>,
        val graphDayEntries: GraphDayEntries,
        val isEditable: Boolean,
        val timeFrame: TimeFrame
) : ListItem {
    override val viewType: Int get() {
        return ProgressDetailAdapter.ViewType.GRAPH_ITEM
    }

    /**
     * Fixed at -1 for every graph item.
     */
    override val stableId: Long get() {
        return -1
    }
}
