package velrato.android.virtuagym.presentation.screen.diary.overview.model

import velrato.android.common.presentation.adapter.ListItem

class DiaryCalenderEndItem : ListItem {
    /**
     * Only one end item exists in the list, so a fixed id is enough.
     */
    override val stableId: Long
        get() = 0

    // view type of the calendar end item
    override val viewType: Int
        get() = 12
}
