/*
 * Loads a user's plan instances that overlap a date range and maps them with
 * CurrentWorkoutPlanMapper. It then fills each item's activity counts from a separate aggregate
 * query over actinst. The count queries run concurrently, and executeWorkoutHistoryQuery waits for
 * all of them before returning, so callers get fully populated items.
 */
package velrato.android.virtuagym.presentation.screen.workout.history.model

import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.db.Repository
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.extensions.mapWith
import velrato.android.common.extensions.queryCursor
import velrato.android.virtuagym.presentation.widget.card.currentworkoutplan.model.CurrentWorkoutPlanMapper

import javax.inject.Inject

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class WorkoutHistoryItemRepository @Inject constructor() : Repository<WorkoutHistoryItem>() {

    @Inject
    lateinit var currentWorkoutPlanMapper: CurrentWorkoutPlanMapper

    suspend fun queryWorkoutHistoryItemsByDate(userId: Int, startDate: Timestamp, endDate: Timestamp): List<WorkoutHistoryItem> {
        // Selects instances that overlap the range rather than ones contained in it. For example,
        // an instance running from day 1 to day 10 is returned for a range of days 4 to 6, because
        // its start falls before the end of day 6 and its end falls after the start of day 4. The
        // plan is joined by either its remote planid or its local _id. Rows come out oldest start
        // first, with a tie going to the higher _id.
        val query = "SELECT "
            .plus(" plan_instance.plan_inst_id, ")
            .plus("plan_definition.thumbnail").plus(", ")
            .plus("plan_definition.name").plus(", ")
            .plus(" plan_instance._id, ")
            .plus(" plan_instance.plan_inst_id, ")
            .plus(" plan_instance.start_date, ")
            .plus(" plan_instance.remote_plan_definition_id, ")
            .plus(" plan_instance.end_date ")
            .plus("FROM ").plus("plan_instance").plus(" AS plan_instance ")
            .plus("LEFT JOIN ").plus("plan").plus(" AS plan_definition ON (" + "plan_instance.remote_plan_definition_id = plan_definition.").plus("planid")
            .plus(" OR plan_instance.local_plan_definition_id = plan_definition.").plus("_id")
            .plus(") ")
            .plus("WHERE plan_instance.user_id = ").plus(userId)
            .plus(" AND plan_instance.start_date <= ").plus(endDate.endOfDay().millis)
            .plus("  AND plan_instance.deleted = 0 AND end_date >= ").plus(startDate.startOfDay().millis)
            .plus(" ORDER BY plan_instance.start_date ASC, plan_instance._id DESC ")
        return executeWorkoutHistoryQuery(query)
    }

    companion object {

        /**
         * A null item returns before any query runs.
         */
        suspend fun addActivityDataToItem(repository: WorkoutHistoryItemRepository, workoutHistoryItem: WorkoutHistoryItem?) {
            if (workoutHistoryItem == null) {
                return
            }

            // Counts activities linked either by the remote plan instance id or by the item's
            // local id. total_activities is the row count, and done_activities is the sum of the
            // DONE column.
            val query = "SELECT "
                .plus("COUNT(*) AS total_activities")
                .plus(", ").plus("SUM(").plus(ActivityTable.DONE).plus(") AS done_activities")
                .plus(" FROM ").plus("actinst")
                .plus(" WHERE (").plus(ActivityTable.PLANINST_ID).plus(" = ").plus(workoutHistoryItem.planInstanceId)
                .plus(" OR ").plus(ActivityTable.PLANINST_LOCAL_ID).plus(" = ").plus(workoutHistoryItem.id).plus(")")

            val sqlQueryBuilder = SqlQueryBuilder()
            sqlQueryBuilder.raw(query)
            val sqlQuery = sqlQueryBuilder.build()
            val cursor = sqlQuery.queryCursor()
            // An aggregate without GROUP BY yields a single row, and the counts are only assigned
            // when that row is present.
            if (cursor.moveToFirst()) {
                val doneActivities = CursorHelper.getInt(cursor, "done_activities")
                val totalActivities = CursorHelper.getInt(cursor, "total_activities")
                workoutHistoryItem.doneActivities = doneActivities
                workoutHistoryItem.totalActivities = totalActivities
            }
            // The cursor is closed whether or not a row was read.
            cursor.close()
        }
    }

    suspend fun executeWorkoutHistoryQuery(query: String): List<WorkoutHistoryItem> {
        val sqlQueryBuilder = SqlQueryBuilder()
        sqlQueryBuilder.raw(query)
        val sqlQuery = sqlQueryBuilder.build()
        val cursor = sqlQuery.queryCursor()
        // mapWith produces the list of items that is mutated below and then returned.
        val items = cursor.mapWith(currentWorkoutPlanMapper)

        // Each item gets its own coroutine in GlobalScope. awaitAll suspends until every one
        // finishes and rethrows if any of them fails.
        items.map { workoutHistoryItem ->
            GlobalScope.async {
                addActivityDataToItem(this@WorkoutHistoryItemRepository, workoutHistoryItem)
            }
        }
            .awaitAll()

        // The same item instances now carry their done and total activity counts.
        return items
    }
}
