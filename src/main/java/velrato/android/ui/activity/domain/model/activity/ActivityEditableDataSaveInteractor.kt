/*
 * Copies user-edited values onto an Activity and saves new activities built from them, through
 * either suspend functions or rx Singles. Each save path asks ActivityFactory for a fresh
 * activity, runs it through applyEditableData, then hands it to ActivityDataMapper for insertion.
 * Some paths also link the stored id to a training session. The four collaborators are lateinit
 * fields filled by injection, so they must be set before any method runs. applyEditableData
 * changes and returns the very instance it receives.
 */
package velrato.android.ui.activity.domain.model.activity

import androidx.core.util.Pair
import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.db.activity.ActivityRepository
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activity.ActivityFactory
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityEditableData
import velrato.android.activity_core.domain.model.activityinfo.ActivityCalorieCalculator
import velrato.android.activity_core.trainingsessions.domain.TrainingSessionInteractor
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.user.UserWeight
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import rx.Single
import javax.inject.Inject

class ActivityEditableDataSaveInteractor @Inject constructor() {

    @Inject lateinit var activityFactory: ActivityFactory
    @Inject lateinit var activityDataMapper: ActivityDataMapper
    @Inject lateinit var activityCalorieCalculator: ActivityCalorieCalculator
    @Inject lateinit var activityRepository : ActivityRepository

    fun applyEditableData(activity: Activity?, editableData: ActivityEditableData): Activity? {
        // A null activity comes straight back, so no calorie calculation or field change happens.
        if (activity == null) return activity

        // The edited energy is cut to an Int, and missing energy counts as 0: 312.7 becomes 312,
        // and null becomes 0.
        var calories = editableData.energy?.value?.toInt() ?: 0
        // A negative entry such as -5 also takes the recalculation branch, so only a positive
        // manual value is kept, and only for activities without external heart rate.
        if (editableData.activity.hasExternalHeartRate || calories <= 0) {
            // Recalculate calories when the activity is heart rate based or no calories were given.
            calories = activityCalorieCalculator.calculateCaloriesFromData(editableData)
        }

        activity.distance = editableData.distance

        activity.duration = editableData.duration

        activity.setType = editableData.setType

        activity.strengthSets = editableData.sets

        activity.personalNote = editableData.personalNote

        activity.calories = calories
        activity.markDirty()

        activity.amount = editableData.amount
        activity.markDirty()

        activity.coachNote = editableData.note
        activity.markDirty()


        return activity
    }

    /**
     * Saves the editable data as a new activity that references the plan instance and plan it belongs to.
     */
    suspend fun saveAsNewActivityForPlanInstance(
            planReference: Pair<Long, Long>,
            order: Int,
            activeData: ActivityEditableData,
            timestamp: Timestamp,
            userWeight: UserWeight,
            trainingSessionId: String?): Activity {
        val result = activityFactory.createNewForDayAsync(activeData.definitionInfo.id, timestamp,
                userWeight = userWeight)
        // The factory result's activity is force-unwrapped, so a null activity throws before
        // anything is stored.
        result.activity!!.apply {
            // The pair's first value becomes planInstanceLocalId and its second becomes
            // elraLorLocalId, so callers must keep that order.
            planInstanceLocalId = planReference.first
            elraLorLocalId = planReference.second
            this.order = order
        }
        val activity = applyEditableData(result.activity, activeData)!!

        // The returned id is ignored here, and the session link below force-unwraps
        // activity.localId instead, so it throws if localId is still null.
        activityDataMapper.insertActivityAsync(activity)

        if (trainingSessionId != null) {
            TrainingSessionInteractor.addActivitiesToTrainingSession(trainingSessionId, listOf(activity.localId!!))
        }

        return activity
    }

    /**
     * Saves the editable data as a new activity for each of the given users.
     */
    suspend fun saveAsNewActivityOnDayForUsers(
            users: List<UserWeight>,
            activeData: ActivityEditableData,
            timestamp: Timestamp): List<Activity> {
        // Create the activity for the first user of the list.
        val mainResult = activityFactory.createNewForDayAsync(activeData.definitionInfo.id, timestamp, userWeight = users.first())
        // An empty users list already fails on first() with NoSuchElementException. Edits are
        // applied only to this first activity, and every copy below derives from mainResult, which
        // holds that changed instance.
        applyEditableData(mainResult.activity!!, activeData)

        // Copy the created activity for every user in the list.
        val newActivities = withContext(Dispatchers.Default) {
            // Copies are built concurrently on the Default dispatcher, and awaitAll keeps the
            // users' order. The first user gets a copy too, so mainResult itself is never
            // inserted, and the result size equals users.size.
            users.map { async { activityFactory.createCopyForUser(it, mainResult) } }.awaitAll().map { it.activity!! }
        }

        activityDataMapper.insertActivitiesAsync(newActivities)

        return newActivities
    }

    suspend fun saveAsNewActivityOnDay(
            activeData: ActivityEditableData,
            timestamp: Timestamp,
            userWeight: UserWeight,
            trainingSessionId: String? = null): Activity {
        val result = activityFactory.createNewForDayAsync(activeData.definitionInfo.id, timestamp, userWeight = userWeight)
        val activity = applyEditableData(result.activity!!, activeData)!!

        // Unlike the plan-instance path, the session link uses the id returned by insertion,
        // widened to Long.
        val localId = activityDataMapper.insertActivityAsync(activity)

        if (trainingSessionId != null) {
            TrainingSessionInteractor.addActivitiesToTrainingSession(trainingSessionId, listOf(localId.toLong()))
        }

        // result.activity is the same instance that applyEditableData changed, so the edits are
        // included.
        return result.activity
    }

    /** Saves the editable data as a new template activity of the workout's day (no timestamp). */
    fun saveAsNewActivityForWorkoutDayObservable(editableData: ActivityEditableData, workoutLocalId: Long, dayId: Int): Single<Int> =
        activityFactory.createNewForWorkout(editableData.definitionInfo.id, workoutLocalId, dayId)
            .flatMap { activityDataMapper.insertActivity(applyEditableData(it.activity!!, editableData)!!) }

    /**
     * Reloads the stored activity by its localId, which must not be null, and applies the edits
     * through ActivityEditableDataApplyFunc. It then saves through ActivitySaveFunc, whose result
     * is cast unchecked to Single<Int>.
     */
    fun saveAsNewActivityObservable(editableData: ActivityEditableData): Single<Int> = activityRepository.findByLocalId(editableData.activity.localId!!)
            .map (ActivityEditableDataApplyFunc(this, editableData, 0))
            .flatMap { @Suppress("UNCHECKED_CAST") (ActivitySaveFunc(this, 0).call(it) as Single<Int>) }

}
