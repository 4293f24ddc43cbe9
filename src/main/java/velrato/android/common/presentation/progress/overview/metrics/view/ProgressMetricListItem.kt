/*
 * A list row naming one metric type, shown as a progress card with view type 0.
 */
package velrato.android.common.presentation.progress.overview.metrics.view

import velrato.android.common.presentation.adapter.ListItem

data class ProgressMetricListItem(val metricType: String) : ListItem {

    override val viewType = 0
}
