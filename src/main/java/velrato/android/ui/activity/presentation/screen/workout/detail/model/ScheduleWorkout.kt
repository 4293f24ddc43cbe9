/*
 * Schedules a plan as a chain of three steps: a plan-instance step, then an activity-scheduling
 * step that receives that step's PlanInstance, then a final step whose Single of activities
 * becomes the result. The steps run one after another through flatMap, each starting only after
 * the previous Single succeeds.
 */
package velrato.android.ui.activity.presentation.screen.workout.detail.model

import velrato.android.activity_core.domain.model.planinstance.PlanInstance
import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.db.elralor.ElraLorRepository
import velrato.android.activity_core.domain.db.planinstance.PlanInstanceDataMapper
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activity.ActivityFactory
import velrato.android.activity_core.domain.model.elralor.ElraLor
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.user.UserWeight
import javax.inject.Inject
import rx.Single

class ScheduleWorkout @Inject constructor() {

    @Inject lateinit var activityDataMapper: ActivityDataMapper
    @Inject lateinit var activityFactory: ActivityFactory
    @Inject lateinit var planInstanceDataMapper: PlanInstanceDataMapper
    @Inject lateinit var elraLorRepository: ElraLorRepository

    fun scheduleWorkout(
        originalElraLor: ElraLor,
        scheduledWorkoutStartDate: Timestamp,
        currentDate: Timestamp,
        activeDays: Set<Int>,
        userWeight: UserWeight
    ): Single<List<Activity>> {
        // Both dates go through startOfDay() once, when scheduleWorkout is called rather than at
        // subscription. The 0 from Single.just only seeds the chain.
        val startDate = scheduledWorkoutStartDate.startOfDay()
        val currentDay = currentDate.startOfDay()
        return Single.just(0)
            .flatMap { ScheduleWorkoutFunction(this, originalElraLor, startDate, currentDay, userWeight).call(it) as Single<*> }
            .flatMap { ScheduleActivitiesFunc(this, originalElraLor, startDate, currentDay, activeDays, userWeight).call(it as PlanInstance) as Single<*> }
            .flatMap { @Suppress("UNCHECKED_CAST") (WorkoutStepFunction(this).call(it) as Single<List<Activity>>) }
    }
}
