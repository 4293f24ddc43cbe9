/*
 * Marks a diary header at a given time, with view type 3 and a mutable expanded flag.
 */
package velrato.android.virtuagym.presentation.screen.diary.overview.model

import velrato.android.common.data.unit.Timestamp

data class DiaryHeaderItem(
    override val timestamp: Timestamp,
    override var isFullGrid: Boolean = true,
    override var isNewAdded: Boolean = false) : DiaryDayItem {
    /**
     * Starts collapsed and is not one of the constructor values.
     */
    var isExpanded: Boolean = false

    override val viewType: Int get() {
        return 3
    }
}
