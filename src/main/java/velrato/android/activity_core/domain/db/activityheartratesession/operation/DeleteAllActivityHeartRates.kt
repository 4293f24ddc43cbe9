/*
 * Deletes every heart rate session row: with a null where clause, SQLiteDatabase.delete removes
 * all rows and returns how many it removed.
 */
package velrato.android.activity_core.domain.db.activityheartratesession.operation

import velrato.android.activity_core.domain.db.activityheartratesession.ActivityHeartRateSessionTable
import velrato.android.common.data.db.operation.AsyncDatabaseTransaction

class DeleteAllActivityHeartRates : AsyncDatabaseTransaction() {
    override fun executeTransaction(): Int = database.delete(ActivityHeartRateSessionTable.TABLE_NAME, null, null)
}
