/*
 * Represents a summary entry for activities from an external origin. It has view type 9, a
 * constant stable id of 9, and always counts as done.
 */
package velrato.android.virtuagym.presentation.screen.diary.overview.model

import velrato.android.activity_core.domain.model.activity.ExternalOrigin
import velrato.android.common.data.unit.Timestamp

data class DiaryExternalActivitiesItem(
    override val timestamp: Timestamp,
    val amountOfExternalActivities: Int,
    val thumbs: List<String>,
    val externalActivityName: String?,
    var externalOrigin: ExternalOrigin?,
    override var isFullGrid: Boolean = true,
    override var isNewAdded: Boolean = false
) : DiaryDayItem, DoableDiaryItem {

    override val viewType get() = 9
    override val stableId get() = 9L
    override fun isDone() = true
}
