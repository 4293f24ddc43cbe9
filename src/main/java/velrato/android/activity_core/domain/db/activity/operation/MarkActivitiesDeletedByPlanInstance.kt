/*
 * Soft-deletes every actinst row tied to one plan instance, matching either its remote id or its
 * local id. It sets DIRTY and sets MODIFIED to the current time, and executeTransaction returns
 * the updated row count.
 */
package velrato.android.activity_core.domain.db.activity.operation

import android.content.ContentValues
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.common.data.db.operation.AsyncDatabaseTransaction

/**
 * Marks the activities of the given plan instance as deleted and dirty
 */
class MarkActivitiesDeletedByPlanInstance(private val localPlanInstanceId: Long, private val remotePlanInstanceId: Long)
    : AsyncDatabaseTransaction() {

    override fun executeTransaction(): Int {
        val values = ContentValues()

        values.put(ActivityTable.DELETED, 1)
        values.put(ActivityTable.DIRTY, 1)
        values.put(ActivityTable.MODIFIED, System.currentTimeMillis())

        // There is no DELETED or DONE filter, so rows that are already deleted or done are updated
        // too and their MODIFIED is refreshed.
        val whereClause = (ActivityTable.PLANINST_ID + " = ? OR "
                +
                ActivityTable.PLANINST_LOCAL_ID + " = ?")
        // The arguments follow the placeholder order, remote id first and then local id.
        val whereArgs = arrayOf<String>(remotePlanInstanceId.toString(), localPlanInstanceId.toString())

        return database.update("actinst", values, whereClause, whereArgs)
    }

}
