/*
 * Deletes a plan instance's data for one day, for a day and its future, or for the whole instance,
 * including the plan's training sessions when a plan id is given. Each public method switches to
 * Dispatchers.IO, starts independent deletions as async children and returns only after awaitAll
 * has joined them all. The activity deletions all go through activityDataMapper.removeActivity.
 * Single-day deletion also asks planInstanceDurationInteractor to recompute the instance's start
 * and end times.
 */
package velrato.android.activity_core.domain.db.planinstance

import androidx.core.util.Pair
import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.db.activity.ActivityRepository
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.trainingsessions.domain.TrainingSessionInteractor
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.extensions.runSingleAsync
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class DeletePlanInstanceInteractor @Inject constructor() {

    /**
     * All collaborators are field-injected lateinit properties, so calling any method before
     * injection throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var planInstanceDataMapper: PlanInstanceDataMapper
    @Inject lateinit var activityDataMapper: ActivityDataMapper
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var activityRepository: ActivityRepository
    @Inject lateinit var planInstanceDurationInteractor: PlanInstanceDurationInteractor
    @Inject lateinit var planInstanceRepository: PlanInstanceRepository

    /**
     * Training-session and activity deletion run concurrently. If either throws, awaitAll rethrows
     * and the call fails. A null planId makes the first task finish with null without deleting
     * sessions.
     */
    suspend fun deletePlanInstanceFromDay(localId: Long, remoteId: Long, timestamp: Timestamp, planId: String?) = withContext(Dispatchers.IO) {
        val deleteTrainingSessions = async {
            planId?.let {
                TrainingSessionInteractor.deleteTrainingSessionsDueToPlanInstanceDeletion(it)
            }
        }

        val deleteActivitiesOfDay = async {
            val activitiesOfPlanOnDay = activityRepository.findAllActivitiesInPlanOnDay(timestamp, localId, remoteId, userDetails.activeUserId)
            // The companion function has no receiver instance, so the interactor is passed in
            // explicitly.
            deleteDataOfPlan(this@DeletePlanInstanceInteractor, activitiesOfPlanOnDay, localId, remoteId)
        }

        awaitAll(deleteTrainingSessions, deleteActivitiesOfDay)
    }

    suspend fun deletePlanInstanceFromDayAndFuture(localId: Long, remoteId: Long, timestamp: Timestamp, planId: String? = null) = withContext(Dispatchers.IO) {
        // The day's activity list is loaded before any task starts, because the tasks that follow
        // receive this same list.
        val activitiesOfPlanOnDay = activityRepository.getActivitiesInPlanOnDay(timestamp, localId, remoteId, userDetails.activeUserId)
        val deleteActivitiesOfDay = async { deleteActivities(activitiesOfPlanOnDay) }
        val deleteFutureActivities = async { deleteFutureActivities(activitiesOfPlanOnDay, localId, remoteId) }
        val deleteTrainingSessions = async { deleteTrainingSessions(planId) }

        awaitAll(deleteActivitiesOfDay, deleteFutureActivities, deleteTrainingSessions)
    }

    suspend fun deletePlanInstanceWithActivities(localId: Long, remoteId: Long, planId: String? = null) = withContext(Dispatchers.IO) {
        // The first instance matching localId supplies startDate, which chooses the day whose
        // activities are removed.
        val planInstance = planInstanceRepository.findPlanInstanceByLocalId(localId).first()
        val activitiesOfPlanOnDay = activityRepository.getActivitiesInPlanOnDay(planInstance.startDate, localId, remoteId, userDetails.activeUserId)

        // These four tasks run concurrently, so no order among the deletions is guaranteed.
        val deletePlanInstance = async { deletePlanInstanceData(localId) }
        val deleteActivities = async { deletePlanInstanceActivities(localId, remoteId) }
        val deleteActivitiesOfDay = async { deleteActivities(activitiesOfPlanOnDay) }
        val deleteTrainingSessions = async { deleteTrainingSessions(planId) }

        awaitAll(deletePlanInstance, deleteActivities, deleteActivitiesOfDay, deleteTrainingSessions)
    }

    private suspend fun deleteActivities(activitiesOfPlanOnDay: List<Activity>) {
        deleteActivitiesOfList(activitiesOfPlanOnDay)
    }

    /**
     * Issues one removal per activity, in list order. An empty list makes no calls.
     */
    private suspend fun deleteActivitiesOfList(activitiesOfPlanOnDay: List<Activity>) {
        for (activity in activitiesOfPlanOnDay) {
            activityDataMapper.removeActivity(activity).runSingleAsync()
        }
    }

    private suspend fun deleteFutureActivities(activitiesOfPlanOnDay: List<Activity>, localId: Long, remoteId: Long) {
        deleteActivitiesOfList(activitiesOfPlanOnDay)
    }

    /**
     * With a null planId nothing happens and no session interactor call is made.
     */
    private suspend fun deleteTrainingSessions(planId: String?) {
        planId?.let {
            TrainingSessionInteractor.deleteTrainingSessionsDueToPlanInstanceDeletion(planId)
        }
    }

    private suspend fun deletePlanInstanceData(localId: Long) {
        planInstanceDataMapper.delete(localId)
    }

    private suspend fun deletePlanInstanceActivities(localId: Long, remoteId: Long) {
        activityRepository.findAllByPlanId(localId)
    }

    companion object {
        /**
         * Removes every given activity, then recomputes the plan instance's start and end times.
         * The update runs once after the loop, even when the list is empty.
         */
        private suspend fun deleteDataOfPlan(
            interactor: DeletePlanInstanceInteractor,
            activitiesOfPlanOnDay: List<Activity>,
            localId: Long,
            remoteId: Long
        ) {
            for (activity in activitiesOfPlanOnDay) {
                interactor.activityDataMapper.removeActivity(activity).runSingleAsync()
            }

            // The pair carries localId as first and remoteId as second, both boxed as Long.
            val localAndRemoteIds = Pair.create(localId, remoteId)
            interactor.planInstanceDurationInteractor.updateStartAndEndTimes(localAndRemoteIds)
        }
    }
}
