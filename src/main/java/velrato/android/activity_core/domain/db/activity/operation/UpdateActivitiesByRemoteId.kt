/*
 * Applies the given content values to the actinst rows whose actinstid column equals the
 * activity's remote id. The single activity is wrapped in a one-element list, and measureItem
 * returns the updated row count.
 */
package velrato.android.activity_core.domain.db.activity.operation

import android.content.ContentValues
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction

class UpdateActivitiesByRemoteId(activity: Activity, val contentValues: ContentValues)
    : AsyncDatabaseListTransaction<Activity>(listOf(activity)) {

    override fun measureItem(activity: Activity): Int {
        val localTimestamp = activity.remoteId
        return database.update("actinst",
                contentValues,
                whereClause("actinstid", localTimestamp),
                whereArgs(localTimestamp))
    }
}
