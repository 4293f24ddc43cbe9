/*
 * A list row holding a string resource id for a section heading, with view type 1.
 */
package velrato.android.common.presentation.progress.overview.metrics.view

import androidx.annotation.StringRes
import velrato.android.common.presentation.adapter.ListItem

data class ProgressMetricDividerListItem(@StringRes val textRestId: Int) : ListItem {

    override val viewType = 1
}
