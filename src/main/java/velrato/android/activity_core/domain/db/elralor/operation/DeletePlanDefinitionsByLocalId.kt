/*
 * For each plan, first deletes its activities that have no timestamp and carry the plan's local
 * id, then deletes the plan row. Only removed plan rows count toward the result.
 */
package velrato.android.activity_core.domain.db.elralor.operation

import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.db.elralor.ElraLorTable
import velrato.android.activity_core.domain.model.elralor.ElraLor
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction

/** Deletes the plans and the activities of their days. */
class DeletePlanDefinitionsByLocalId(planDefinitions: List<ElraLor>) : AsyncDatabaseListTransaction<ElraLor>(planDefinitions) {
    override fun measureItem(item: ElraLor): Int {
        // Activities that have a timestamp keep their rows, even though their plan is deleted.
        database.delete("actinst", "${ActivityTable.PLAN_DEFINITION_LOCAL_ID} = ? AND ${ActivityTable.TIMESTAMP} IS NULL", whereArgs(item.localId))
        return database.delete(ElraLorTable.TABLE_NAME, whereClause(ElraLorTable.FIELD_ID, item.localId), whereArgs(item.localId))
    }
}
