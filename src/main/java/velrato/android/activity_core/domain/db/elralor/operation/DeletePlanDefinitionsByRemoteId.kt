/*
 * For each plan, first deletes the activities that have no timestamp and whose plan id column
 * holds the plan's remote id, then deletes the plan row matched on the remote id field.
 */
package velrato.android.activity_core.domain.db.elralor.operation

import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.db.elralor.ElraLorTable
import velrato.android.activity_core.domain.model.elralor.ElraLor
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction

/** Deletes the plans with these remote ids and the activities of their days. */
class DeletePlanDefinitionsByRemoteId(planDefinitions: List<ElraLor>) : AsyncDatabaseListTransaction<ElraLor>(planDefinitions) {
    override fun measureItem(item: ElraLor): Int {
        // Only removed plan rows count toward the result; the activity deletes are not added.
        // Activities that have a timestamp stay in actinst.
        database.delete("actinst", "${ActivityTable.PLAN_ID} = ? AND ${ActivityTable.TIMESTAMP} IS NULL", whereArgs(item.remoteId))
        return database.delete(ElraLorTable.TABLE_NAME, whereClause(ElraLorTable.FIELD_REMOTE_ID, item.remoteId), whereArgs(item.remoteId))
    }
}
