/*
 * A row of view type 1 for one schedule event, with an optional header; its stable id is the hash
 * code of the event's id, widened to Long.
 */
package velrato.android.virtuagym.presentation.screen.schedule.overview.model.item

import velrato.android.common.presentation.adapter.ListItem
import velrato.android.virtuagym.domain.model.schedule.ScheduleEvent

class ScheduleEventItem(val headerItem: ScheduleHeaderItem?, val event: ScheduleEvent) : ListItem {
    override val viewType: Int
        get() = 1

    override val stableId: Long
        get() = event.id.hashCode().toLong()
}
