/*
 * Builds a query on the actinst table for rows whose _id is in localIds and whose deleted flag is
 * 0, runs it as a cursor, and turns each row into an Activity with the repository's
 * activityMapper. The scope argument takes no part in the query.
 */
package velrato.android.activity_core.domain.db.activity

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.extensions.queryCursor
import velrato.android.common.extensions.mapWith
import kotlinx.coroutines.CoroutineScope

// Loads the activities with the given local ids that are not marked as deleted.
internal class ActivityRepositoryFindByLocalIdsAsyncClosure2(
    private val localIds: List<Long>,
    private val repository: ActivityRepository
) : suspend (CoroutineScope) -> List<Activity> {
    override suspend fun invoke(scope: CoroutineScope): List<Activity> {
        val builder = SqlQueryBuilder()
        // This literal must stay equal to ActivityTable.tableName, which is also "actinst".
        builder.from("actinst")
        builder.where("_id")
        builder.isIn(localIds)
        builder.and(ActivityTable.DELETED)
        builder.isEqualTo(0)
        val query = builder.build()
        val cursor = query.queryCursor()
        return cursor.mapWith(repository.activityMapper)
    }
}
