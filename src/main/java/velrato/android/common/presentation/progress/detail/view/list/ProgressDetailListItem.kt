/*
 * Wraps one logged body metric as a list row, with its definition, whether it is checked and
 * whether it may be checked.
 */
package velrato.android.common.presentation.progress.detail.view.list

import velrato.android.common.domain.model.bodymetric.BodyMetric
import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinition
import velrato.android.common.presentation.adapter.ListItem

class ProgressDetailListItem(
        val definition: BodyMetricDefinition,
        val bodyMetric: BodyMetric,
        var isSelected: Boolean,
        val editable: Boolean
) : ListItem {

    override val viewType: Int get() {
        return ProgressDetailAdapter.ViewType.LIST_ITEM
    }

    /**
     * !! throws when localId is null, so each listed metric needs a local id.
     */
    override val stableId: Long get() {
        return bodyMetric.localId!!
    }
}
