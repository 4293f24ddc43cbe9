/*
 * A row of view type 0 with a title; its stable id is the timestamp in milliseconds, which the
 * empty row offsets by one.
 */
package velrato.android.virtuagym.presentation.screen.schedule.overview.model.item

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.presentation.adapter.ListItem

class ScheduleHeaderItem(val title: String, val timestamp: Timestamp) : ListItem {
    override val viewType: Int
        get() = 0

    override val stableId: Long
        get() = timestamp.millis
}
