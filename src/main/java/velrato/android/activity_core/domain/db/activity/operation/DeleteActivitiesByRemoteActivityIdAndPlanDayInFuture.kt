/*
 * Soft-deletes the not-yet-deleted activities of one plan day from a given day onward. A row
 * matches when it belongs to the plan instance by remote or local id, has the given day index and
 * uses one of the given activity definition ids. Matching rows get DELETED and DIRTY set and
 * MODIFIED set to the current time, and executeTransaction returns the updated row count.
 */
package velrato.android.activity_core.domain.db.activity.operation

import android.content.ContentValues
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.common.data.db.operation.AsyncDatabaseTransaction
import velrato.android.common.data.unit.Timestamp

class DeleteActivitiesByRemoteActivityIdAndPlanDayInFuture(
    private val activityDefinitionRemoteIds: List<Long>,
    private val planDayIndex: Int,
    private val planInstanceLocalId: Long,
    private val planInstanceRemoteId: Long,
    private val day: Timestamp
) : AsyncDatabaseTransaction() {

    override fun executeTransaction(): Int {
        val values = ContentValues()
        values.put(ActivityTable.DELETED, 1)
        values.put(ActivityTable.DIRTY, 1)
        values.put(ActivityTable.MODIFIED, System.currentTimeMillis())

        // The definition ids are written into the IN list as text rather than bound, so whereArgs
        // holds values for only the four ? placeholders.
        val whereClause = (
                "${ActivityTable.TIMESTAMP} >= ? " +
                        "AND (${ActivityTable.PLANINST_ID} = ? OR ${ActivityTable.PLANINST_LOCAL_ID} = ?) " +
                        "AND ${ActivityTable.DAY_ID} = ? " +
                        "AND ${ActivityTable.ACTIVITY_DEFINITION_ID} IN (" +
                        activityDefinitionRemoteIds.joinToString(",") +
                        ") AND ${ActivityTable.DELETED} = 0"
                )

        // The order must follow the placeholders: day start in millis, remote plan instance id,
        // local plan instance id, day index. Because the start of the day is used, earlier rows on
        // that same day also match.
        val whereArgs = arrayOf(
                day.startOfDay().millis.toString(),
                planInstanceRemoteId.toString(),
                planInstanceLocalId.toString(),
                planDayIndex.toString()
        )

        return database.update("actinst", values, whereClause, whereArgs)
    }

}
