/*
 * A message row of view type 2 tied to a header; its stable id is the header's millis plus one, so
 * it differs from that header's id.
 */
package velrato.android.virtuagym.presentation.screen.schedule.overview.model.item

import velrato.android.common.presentation.adapter.ListItem

class ScheduleEmptyItem(val headerItem: ScheduleHeaderItem, val message: String) : ListItem {
    override val viewType: Int
        get() = 2

    override val stableId: Long
        get() = headerItem.timestamp.millis + 1
}
