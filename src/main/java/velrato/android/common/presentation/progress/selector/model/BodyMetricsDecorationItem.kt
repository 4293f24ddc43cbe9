/*
 * A list entry whose view type is given at construction and whose stable id is always 0.
 */
package velrato.android.common.presentation.progress.selector.model

import velrato.android.common.presentation.adapter.ListItem

data class BodyMetricsDecorationItem(
        val bodyMetricsViewType: Int
) : ListItem {
    override val viewType: Int get() {
        return bodyMetricsViewType
    }

    override val stableId: Long get() {
        return 0
    }
}
