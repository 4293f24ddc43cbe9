/*
 * Marks not-deleted activities whose event id is in the given list as done and dirty, sets
 * MODIFIED to now, and returns the updated row count.
 */
package velrato.android.activity_core.domain.db.activity.operation

import android.content.ContentValues
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.common.data.db.operation.AsyncDatabaseTransaction

class MarkActivitiesDoneByEventId(private val eventIds: List<String>) : AsyncDatabaseTransaction() {

    override fun executeTransaction(): Int {
        val values = ContentValues()

        values.put(ActivityTable.DONE, 1)
        values.put(ActivityTable.DIRTY, 1)
        values.put(ActivityTable.MODIFIED, System.currentTimeMillis())

        // one bound argument per event id
        val eventClause = eventIds.joinToString(",") { "?" }
        // Example: the ids "a" and "b" give EVENT_ID IN (?,?), and those two ids are bound in the
        // same order.
        val whereClause = "${ActivityTable.EVENT_ID} IN ($eventClause) AND ${ActivityTable.DELETED} = 0"

        return database.update("actinst", values, whereClause, eventIds.toTypedArray())
    }

}
