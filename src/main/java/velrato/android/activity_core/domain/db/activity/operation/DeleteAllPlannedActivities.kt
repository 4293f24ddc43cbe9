package velrato.android.activity_core.domain.db.activity.operation

import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.common.data.db.operation.AsyncDatabaseTransaction

/** Deletes every activity placed on a day; the activities of workout templates (no timestamp) stay. */
class DeleteAllPlannedActivities : AsyncDatabaseTransaction() {
    override fun executeTransaction(): Int = database.delete("actinst", "${ActivityTable.TIMESTAMP} IS NOT NULL", null)
}
