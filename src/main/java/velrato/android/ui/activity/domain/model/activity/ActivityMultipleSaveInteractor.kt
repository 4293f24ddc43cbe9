package velrato.android.ui.activity.domain.model.activity

import androidx.core.util.Pair
import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activity.ActivityFactory
import velrato.android.activity_core.trainingsessions.domain.TrainingSessionInteractor
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.user.UserWeight
import javax.inject.Inject
import rx.Observable
import rx.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

/**
 * Handles saving new activities within bulk-type operations (i.e. save all as new).
 */
class ActivityMultipleSaveInteractor @Inject constructor() {

    @Inject lateinit var activityFactory: ActivityFactory
    @Inject lateinit var activityDataMapper: ActivityDataMapper
    @Inject lateinit var userDetails: UserDetails

    /** Saves the definitions as new template activities of the workout's day (no timestamp), in order. */
    fun saveMultipleActivitiesForWorkoutDayAsync(activityDefinitionRemoteIds: List<Long>, workoutLocalId: Long, dayId: Int): Single<Int> =
        Observable.concat(Observable.from(activityDefinitionRemoteIds.map { activityFactory.createNewForWorkout(it, workoutLocalId, dayId).toObservable() }))
            .toList().toSingle()
            .flatMap { infos -> activityDataMapper.insertActivities(infos.map { it.activity!! }) }

    /**
     * A version of [saveAsNewActivitiesOnDayForUsers] that is used when the user is saving the activities as part
     * of a specific plan.
     */
    suspend fun saveAsNewActivitiesForPlanInstance(
        expandedActivityIds: List<Long>,
        planAndPlanClubInstanceIds: Pair<Long, Long>,
        planPosition: Int?,
        dateTime: Timestamp,
        trainingSessionId: String?
    ): List<Activity> {
        // Uses the current user's weight, unlike the multi-user variant, which takes a weight per
        // user.
        val activityFactoryInfos = activityFactory.createNewForDay(
            userDetails.userWeight,
            expandedActivityIds,
            dateTime
        )

        val activities = ArrayList<Activity>()
        activityFactoryInfos.forEach {
            // createNewForDay may leave activity null; !! turns that into a crash instead of
            // silently dropping an activity.
            val activity = it.activity!!
            // Every activity gets the same plan, plan instance and sortOrder; a null planPosition
            // leaves sortOrder null for all of them.
            activity.elraLorLocalId = planAndPlanClubInstanceIds.first
            activity.planInstanceLocalId = planAndPlanClubInstanceIds.second
            planPosition?.let { activity.order = it }

            activities.add(activity)
        }

        // Saves the new activities to the database
        activityDataMapper.insertActivitiesAsync(activities)

        trainingSessionId?.let {
            // localId is read with !! after the insert, so this relies on insertActivitiesAsync
            // having assigned each activity its localId; an unsaved activity throws here.
            TrainingSessionInteractor.addActivitiesToTrainingSession(it, activities.map { a -> a.localId!! })
        }

        return activities
    }

    /**
     * Creates new activities from the given activity ids for each of the given users and then saves them to the database.
     */
    suspend fun saveAsNewActivitiesOnDayForUsers(
        userWeights: List<UserWeight>,
        expandedActivityIds: List<Long>,
        dateTime: Timestamp,
        trainingSessionId: String?
    ) = withContext(Dispatchers.Default) {
        val newActivities = ArrayList<Activity>()

        userWeights
            .map {
                async {
                    // Each user gets a separate set of activities built with that user's own
                    // weight.
                    val infos = activityFactory.createNewForDay(it, expandedActivityIds, dateTime)
                    val activities = ArrayList<Activity>().apply {
                        infos.forEach { info ->
                            add(info.activity!!)
                        }
                    }

                    activityDataMapper.insertActivitiesAsync(activities)

                    // The async blocks run in parallel, so the shared list is guarded
                    synchronized(newActivities) {
                        newActivities.addAll(activities)
                    }

                    trainingSessionId?.let {
                        TrainingSessionInteractor.addActivitiesToTrainingSession(it, activities.map { a -> a.localId!! })
                    }

                    activities
                }
            }
            .awaitAll()

        // Activities are added in completion order, so activities of different users can
        // interleave; the list returned by awaitAll keeps the order of userWeights but is not
        // used.
        newActivities
    }

}
