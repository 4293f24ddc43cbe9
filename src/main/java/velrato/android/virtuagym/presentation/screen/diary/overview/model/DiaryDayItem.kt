/*
 * Contract for diary list rows: a day timestamp and two mutable display flags, with a stable id of
 * 0 unless overridden.
 */
package velrato.android.virtuagym.presentation.screen.diary.overview.model

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.presentation.adapter.ListItem

interface DiaryDayItem : ListItem {
    override val stableId: Long get() {
        return 0
    }

    val timestamp: Timestamp
    var isNewAdded: Boolean
    var isFullGrid: Boolean
}
