/*
 * Deletes the actinst rows for each given activity whose actinstid column equals that activity's
 * remote id; measureItem returns how many rows each delete removed.
 */
package velrato.android.activity_core.domain.db.activity.operation

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction

class DeleteActivitiesByRemoteId(activities: List<Activity>) : AsyncDatabaseListTransaction<Activity>(activities) {

    override fun measureItem(activity: Activity): Int {
        val localTimestamp = activity.remoteId
        return database.delete("actinst",
                whereClause("actinstid", localTimestamp),
                whereArgs(localTimestamp))
    }
}
