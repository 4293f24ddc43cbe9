/*
 * Writes the same ContentValues to each session's row, found by "_id" equal to the session's
 * localId, and adds up the rows each update changed.
 */
package velrato.android.activity_core.domain.db.activityheartratesession.operation

import android.content.ContentValues
import velrato.android.activity_core.domain.db.activityheartratesession.ActivityHeartRateSessionTable
import velrato.android.activity_core.domain.model.activityheartratesession.ActivityHeartRateSession
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction

class UpdateByActivityHeartRateSessionsByLocalId(sessions: List<ActivityHeartRateSession>, private val values: ContentValues) :
    AsyncDatabaseListTransaction<ActivityHeartRateSession>(sessions) {
    /**
     * A session whose row no longer exists adds 0.
     */
    override fun measureItem(item: ActivityHeartRateSession): Int =
        database.update(ActivityHeartRateSessionTable.TABLE_NAME, values, whereClause("_id", item.localId), whereArgs(item.localId))
}
