/*
 * Inserts each heart rate session as one row and adds 1 to the result for each insert that gave a
 * positive row id.
 */
package velrato.android.activity_core.domain.db.activityheartratesession.operation

import velrato.android.activity_core.domain.db.activityheartratesession.ActivityHeartRateSessionTable
import velrato.android.activity_core.domain.model.activityheartratesession.ActivityHeartRateSession
import velrato.android.activity_core.domain.model.activityheartratesession.ActivityHeartRateSessionMapper
import velrato.android.activity_core.domain.model.activityheartratesession.HeartRateJsonParser
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction

class InsertActivityHeartRates(sessions: List<ActivityHeartRateSession>) : AsyncDatabaseListTransaction<ActivityHeartRateSession>(sessions) {
    override fun measureItem(item: ActivityHeartRateSession): Int {
        // A new mapper with a new HeartRateJsonParser is built for every session.
        val mapper = ActivityHeartRateSessionMapper().apply { heartRateJsonParser = HeartRateJsonParser() }
        // SQLiteDatabase.insert returns -1 on error, so a failed row adds 0.
        return if (database.insert(ActivityHeartRateSessionTable.TABLE_NAME, null, mapper.toContentValues(item)) > 0) 1 else 0
    }
}
