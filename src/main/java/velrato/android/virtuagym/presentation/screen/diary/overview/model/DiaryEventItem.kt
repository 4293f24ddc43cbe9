/*
 * Holds one club event for the diary day list, as both a day item and a doable item, with a fixed
 * view type of 5.
 */
package velrato.android.virtuagym.presentation.screen.diary.overview.model

import velrato.android.common.data.unit.Timestamp

data class DiaryEventItem(
    override val timestamp: Timestamp,
    val eventId: String,
    val activityId: Int,
    val clubId: Long,
    val eventThumbnail: String?,
    val eventName: String?,
    val startTime: Timestamp,
    val endTime: Timestamp,
    val isDeleted: Boolean,
    override var isFullGrid: Boolean = true,
    override var isNewAdded: Boolean = false
) : DiaryDayItem, DoableDiaryItem {

    override val viewType: Int get() {
        return 5
    }

    /**
     * The id is the activity definition id, not the event id, so two events built on one
     * definition share a stable id.
     */
    override val stableId: Long get() {
        return activityId.toLong()
    }

    // An event counts as done once its end time has passed
    override fun isDone(): Boolean {
        return Timestamp.now().isAfter(endTime)
    }

}
