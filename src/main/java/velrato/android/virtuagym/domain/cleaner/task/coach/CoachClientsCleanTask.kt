/*
 * Empties the coach's local client data: clients, plan instances, body metrics, food plans and
 * club events, each deleted in full through its data mapper. The matching client sync timestamps
 * are then cleared. All deletions happen before any timestamp is cleared, so a failing delete
 * leaves every timestamp in place.
 */
package velrato.android.virtuagym.domain.cleaner.task.coach

import velrato.android.activity_core.domain.db.planinstance.PlanInstanceDataMapper
import velrato.android.coaching.domain.db.client.CoachClientDataMapper
import velrato.android.common.domain.cleaner.task.RepoCleanTask
import velrato.android.common.domain.db.bodymetric.BodyMetricDataMapper
import velrato.android.common.domain.db.foodplan.FoodPlanDataMapper
import velrato.android.common.domain.sync.timestamptracker.CoachClientSyncTimestampTracker
import velrato.android.virtuagym.domain.db.clubevent.ClubEventDataMapper
import javax.inject.Inject

class CoachClientsCleanTask @Inject constructor() : RepoCleanTask() {
    @Inject
    lateinit var coachClientDataMapper: CoachClientDataMapper

    @Inject
    lateinit var planInstanceDataMapper: PlanInstanceDataMapper

    @Inject
    lateinit var bodyMetricDataMapper: BodyMetricDataMapper

    /**
     * Unlike the other mappers, this one is not injected: a default instance is built when the
     * task is created, and the property can be reassigned.
     */
    var foodPlanDataMapper: FoodPlanDataMapper = FoodPlanDataMapper()

    @Inject
    lateinit var clubEventDataMapper: ClubEventDataMapper

    /**
     * The deletions run one after another, so if one throws, the mappers after it are not reached
     * and no timestamp below is cleared.
     */
    override suspend fun clean() {
        coachClientDataMapper.deleteAll()
        planInstanceDataMapper.deleteAll()
        bodyMetricDataMapper.deleteAll()
        foodPlanDataMapper.deleteAll()
        clubEventDataMapper.deleteAll()

        // ACTIVITY is cleared even though no activity mapper is deleted in this task.
        CoachClientSyncTimestampTracker.clearTimestamp(CoachClientSyncTimestampTracker.Options.ACTIVITY)
        CoachClientSyncTimestampTracker.clearTimestamp(CoachClientSyncTimestampTracker.Options.BODY_METRIC)
        CoachClientSyncTimestampTracker.clearTimestamp(CoachClientSyncTimestampTracker.Options.PLAN_INSTANCE)
        CoachClientSyncTimestampTracker.clearTimestamp(CoachClientSyncTimestampTracker.Options.FOOD_PLAN)
        CoachClientSyncTimestampTracker.clearTimestamp(CoachClientSyncTimestampTracker.Options.CLUB_EVENT)
    }
}
