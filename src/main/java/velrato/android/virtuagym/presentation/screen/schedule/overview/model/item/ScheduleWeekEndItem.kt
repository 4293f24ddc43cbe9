/*
 * A row of view type 3 with no data; its stable id is Long.MAX_VALUE for every instance.
 */
package velrato.android.virtuagym.presentation.screen.schedule.overview.model.item

import velrato.android.common.presentation.adapter.ListItem

class ScheduleWeekEndItem : ListItem {
    override val viewType: Int
        get() = 3

    override val stableId: Long
        get() = Long.MAX_VALUE
}
