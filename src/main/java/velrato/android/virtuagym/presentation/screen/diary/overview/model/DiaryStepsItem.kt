package velrato.android.virtuagym.presentation.screen.diary.overview.model

import velrato.android.activity_core.domain.model.activity.ExternalOrigin
import velrato.android.common.data.unit.Timestamp

/**
 * The steps of one day from one source; the goal is 0 when the club sets none.
 */
class DiaryStepsItem(
    override val timestamp: Timestamp,
    val steps: Int,
    val externalOrigin: ExternalOrigin,
    val stepsGoal: Int,
    override var isFullGrid: Boolean = false,
    override var isNewAdded: Boolean = false
) : DiaryDayItem {

    val goalReached: Boolean
        get() = stepsGoal > 0 && steps >= stepsGoal

    override val viewType: Int
        get() = VIEW_TYPE

    override val stableId: Long
        get() = timestamp.millis + externalOrigin.ordinal

    companion object {
        const val VIEW_TYPE = 10
    }
}
