/*
 * Picks which week days to schedule and asks the database for the distinct day ids of the plan
 * definition's activities that have no plan instance yet and are not deleted. Those day ids go to
 * CreatePlannedActivitiesFunction, whose Single is chained into the returned stream.
 */
package velrato.android.ui.activity.presentation.screen.workout.detail.model

import rx.Single
import velrato.android.activity_core.domain.db.activity.applyStringAndIntFilter
import velrato.android.activity_core.domain.db.activity.ActivityResultMapper
import velrato.android.activity_core.domain.db.activity.select
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.model.elralor.ElraLor
import velrato.android.activity_core.domain.model.planinstance.PlanInstance
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.user.UserWeight
import rx.functions.Func1
import java.util.Calendar

/**
 * Collects the selected week days in the order of the calendar's week, then loads the day ids
 * of the plan definition's activities and turns them into planned activities for the plan instance.
 */
class ScheduleActivitiesFunc(
    val workout: ScheduleWorkout,
    val elraLor: ElraLor,
    val startDate: Timestamp,
    val endDate: Timestamp,
    val selectedDays: Set<Int>,
    val userWeight: UserWeight
) : Func1<PlanInstance, Any> {

    override fun call(planInstance: PlanInstance): Any {
        val daySet = ArrayList<Int>(7)
        val calendar = Calendar.getInstance()
        val firstDayOfWeekIndex = calendar.firstDayOfWeek
        for (i in 0..6) {
            // Walks the week from the locale's first day and maps back into Calendar's 1..7 range.
            // With a first day of 2, i = 5 gives (5 + 1) % 7 + 1 = 7 and i = 6 gives 1, so Sunday
            // comes last. Values in selectedDays outside 1..7 are never matched.
            val currentDayOfWeek = (i + firstDayOfWeekIndex - 1) % 7 + 1
            if (selectedDays.contains(currentDayOfWeek)) {
                daySet.add(currentDayOfWeek)
            }
        }

        // Fails when the lateinit repository was not injected.
        workout.elraLorRepository
        // Throws when the plan definition has no local id, before any query is built.
        val elraLorId = elraLor.localId!!
        val builder = SqlQueryBuilder()
        val dayColumn = ActivityTable.DAY_ID
        builder.select(dayColumn)
        builder.from("actinst")
        builder.where(ActivityTable.PLAN_DEFINITION_LOCAL_ID).isEqualTo(elraLorId)
        builder.and(ActivityTable.PLANINST_ID)
        builder.isNull()
        applyStringAndIntFilter(builder, ActivityTable.DELETED, 0)
        // Grouping by the day column returns each day id once, even when several activities share
        // a day.
        builder.groupBy(dayColumn)

        return select(builder.build())
            .map(ActivityResultMapper.DAY_IDS)
            .flatMap {
                // The cast lets flatMap chain the created activities into the stream, and daySet
                // keeps its week order.
                CreatePlannedActivitiesFunction(
                    workout, elraLor, startDate, endDate,
                    planInstance, daySet, userWeight
                ).call(it) as Single<*>
            }
        }
}
