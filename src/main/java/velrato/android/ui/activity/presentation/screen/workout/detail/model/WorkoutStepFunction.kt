package velrato.android.ui.activity.presentation.screen.workout.detail.model

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.planinstance.PlanInstance
import rx.functions.Func1

/**
 * Serves as a multi-purpose Rx mapping step whose behaviour is set by the constructor used. Modus
 * 0 inserts the incoming activities through CopyWorkout's data mapper and returns that call's
 * result. Modus 1 inserts them through ScheduleWorkout's mapper and then emits the activity list
 * itself. Modus 2 and modus 3 ignore their input and return the stored PlanInstance or activity
 * list, which lets a chain swap an insert result for a known value.
 */
class WorkoutStepFunction : Func1<Any?, Any?> {
    private var target: Any? = null
    private var modus: Int = 0

    private constructor(modus: Int, target: Any) {
        this.modus = modus
        this.target = target
    }

    @JvmOverloads
    constructor(copyWorkout: CopyWorkout) : this(0, copyWorkout)

    @JvmOverloads
    constructor(scheduleWorkout: ScheduleWorkout) : this(1, scheduleWorkout)

    @JvmOverloads
    constructor(planInstance: PlanInstance) : this(2, planInstance)

    @JvmOverloads
    constructor(activities: List<*>) : this(3, activities)


    override fun call(t: Any?): Any? {
        when (modus) {
            0 -> {
                val copyWorkout = target as CopyWorkout
                val activities = t as List<Activity>
                return copyWorkout.activityDataMapper.insertActivities(activities)
            }

            1 -> {
                val scheduleWorkout = target as ScheduleWorkout
                val activities = t as List<Activity>
                // Mapping through the list-mode instance discards the insert's result and emits
                // the same activities that were inserted.
                return scheduleWorkout.activityDataMapper.insertActivities(activities).map(WorkoutStepFunction(activities))
            }

            2 -> {
                return target as PlanInstance
            }

            else -> {
                return target as List<Activity>?
            }
        }
    }
}
