/*
 * Deletes each plan instance's row where the remote plan instance id column equals its remoteId,
 * and adds up the rows each delete removed.
 */
package velrato.android.activity_core.domain.db.planinstance.operation

import velrato.android.activity_core.domain.db.planinstance.PlanInstanceTable
import velrato.android.activity_core.domain.model.planinstance.PlanInstance
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction

class DeletePlanInstancesByRemoteId(planInstances: List<PlanInstance>) : AsyncDatabaseListTransaction<PlanInstance>(planInstances) {
    override fun measureItem(item: PlanInstance): Int =
        database.delete(PlanInstanceTable.TABLE, whereClause(PlanInstanceTable.planInstId, item.remoteId), whereArgs(item.remoteId))
}
