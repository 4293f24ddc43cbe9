/*
 * Applies the given content values to the one actinst row whose row id equals the activity's local
 * id. The activity is wrapped in a one-element list for the list transaction, and measureItem
 * returns the updated row count.
 */
package velrato.android.activity_core.domain.db.activity.operation

import android.content.ContentValues
import android.provider.BaseColumns
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction

class UpdateActivitiesByLocalId(activity: Activity, val contentValues: ContentValues) :
        AsyncDatabaseListTransaction<Activity>(listOf(activity)) {

    override fun measureItem(activity: Activity): Int {
        val localTimestamp = activity.localId
        return database.update("actinst",
                contentValues,
                whereClause(BaseColumns._ID, localTimestamp),
                whereArgs(localTimestamp))
    }
}
