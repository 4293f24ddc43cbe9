/*
 * Turns a date range into planned activities. It walks day by day from startDate through endDate,
 * and on each day whose Calendar.DAY_OF_WEEK is in selectedWeekDays it asks the activity factory
 * for the activities of the next workout day in rotation. All per-day Singles are zipped and
 * flattened into one list.
 */
package velrato.android.ui.activity.presentation.screen.workout.detail.model

import velrato.android.common.extensions.zipSingles
import android.text.format.DateUtils
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.elralor.ElraLor
import velrato.android.activity_core.domain.model.planinstance.PlanInstance
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.user.UserWeight
import velrato.android.logging.Logger
import rx.Single
import rx.functions.Func1
import java.util.ArrayList
import java.util.Calendar

class CreatePlannedActivitiesFunction(
        private val scheduleWorkout: ScheduleWorkout,
        private val elraLor: ElraLor,
        private val startDate: Timestamp,
        private val endDate: Timestamp,
        private val planInstance: PlanInstance,
        private val selectedWeekDays: ArrayList<Int>,
        private val userWeight: UserWeight) : Func1<Any, Any> {

    override fun call(dayIds: Any): Any {
        // Only the size of the incoming day-id list is used; the argument must be a List, or this
        // cast throws.
        dayIds as List<Int>
        val numberOfDays = dayIds.size
        val singles = ArrayList<Single<out List<Activity>>>()

        var currentAddedTimestamp = startDate

        var workoutDay = 0

        // Nothing is created when the day-id list or the weekday set is empty, which also keeps
        // the modulo below from dividing by zero.
        while (!currentAddedTimestamp.isAfter(endDate) && numberOfDays != 0 && selectedWeekDays.size > 0) {

            val c = currentAddedTimestamp.toCalendar()
            val currentDay = c.get(Calendar.DAY_OF_WEEK)
            if (selectedWeekDays.contains(currentDay)) {
                Logger.debug("scheduleWorkout: " + startDate + ", workoutday=" + workoutDay
                        + ", weekday=" + DateUtils.getDayOfWeekString(currentDay,
                        DateUtils.LENGTH_MEDIUM))

                singles.add(scheduleWorkout.activityFactory.createPlannedActivitiesForDay(elraLor.localId!!, workoutDay, planInstance.localId!!,
                        currentAddedTimestamp, userWeight))
                // Cycles through the workout days, for example with 3 day ids the matched dates
                // get workout days 0, 1, 2, 0, 1, …
                workoutDay++
                workoutDay %= numberOfDays
            }

            // Advance the calendar by one day.
            c.add(Calendar.DAY_OF_YEAR, 1)
            currentAddedTimestamp = Timestamp.fromMillis(c.timeInMillis)
        }
        // When no date in the range matched a selected weekday, an empty list is emitted.
        return if (!singles.isEmpty()) {
            (singles as List<Single<List<Activity>>>).zipSingles().map { lists -> lists.flatten() }
        } else Single.just(ArrayList<Any>())
    }
}
