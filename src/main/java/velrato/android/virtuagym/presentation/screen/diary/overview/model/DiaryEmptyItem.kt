/*
 * A list row carrying only its day timestamp, with both display flags false by default.
 */
package velrato.android.virtuagym.presentation.screen.diary.overview.model

import velrato.android.common.data.unit.Timestamp

data class DiaryEmptyItem(
        override val timestamp: Timestamp,
        override var isFullGrid: Boolean = false,
        override var isNewAdded: Boolean = false
) : DiaryDayItem {
    // View type of an empty diary day
    override val viewType get() = 4
}
