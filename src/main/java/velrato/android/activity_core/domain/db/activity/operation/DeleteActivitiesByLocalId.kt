/*
 * Deletes the actinst row for each given activity by matching the row id column against that
 * activity's local id; measureItem returns how many rows that delete removed.
 */
package velrato.android.activity_core.domain.db.activity.operation

import android.provider.BaseColumns
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction

class DeleteActivitiesByLocalId(activities: List<Activity>) : AsyncDatabaseListTransaction<Activity>(activities) {

    override fun measureItem(activity: Activity): Int {
        // Holds the activity's local id, which is passed both to build the where clause and as its
        // bound argument.
        val localTimestamp = activity.localId
        return database.delete("actinst",
                whereClause(BaseColumns._ID, localTimestamp),
                whereArgs(localTimestamp))
    }
}
