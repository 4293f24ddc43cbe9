/*
 * Wraps a body metric definition with a mutable selection flag. It always reports view type 1 and
 * stable id 0.
 */
package velrato.android.common.presentation.progress.selector.model

import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinition
import velrato.android.common.presentation.adapter.ListItem

data class BodyMetricsListItem(
        val bodyMetrics: BodyMetricDefinition,
        var isSelected: Boolean
) : ListItem {

    override val viewType: Int get() = 1

    override val stableId: Long get() = 0
}
