package velrato.android.virtuagym.presentation.screen.diary.detail.model

import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.db.activity.ActivityRepository
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import javax.inject.Inject

/**
 * After activities of a plan day are removed, finds the same activities (by definition) on the
 * plan's future days, so the user can be offered to remove them there too.
 */
class ActivityDiaryDayFuturePlanDayRemoveInteractor @Inject constructor() {

    @Inject lateinit var activityRepository: ActivityRepository
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var activityDataMapper: ActivityDataMapper

    /** The removal being handled; set by the presenter before the future days are queried. */
    lateinit var removalState: RemovalState

    /**
     * The removed activities' definitions and plan range; [activities] is filled with the matching
     * activities of the future plan days once they are queried.
     */
    class RemovalState(
        val activityDefinitionRemoteIds: List<Long>,
        val slugs: List<String>,
        val fromDay: Timestamp,
        val planInstanceFromId: Long,
        val planInstanceToId: Long,
        val planId: Int
    ) {
        var activities: List<Activity> = emptyList()

        /** The future plan day activities similar to the removed ones. */
        val similarActivities: List<Activity>
            get() = activities
    }

    /** Supersets cannot be removed from future plan days. */
    class UnsupportedActionRemoveFutureSupersetsException : RuntimeException()
}
