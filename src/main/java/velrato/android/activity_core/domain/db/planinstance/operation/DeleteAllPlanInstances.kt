/*
 * Removes every plan instance row outright, unlike PlanInstanceDataMapper.delete, which only sets
 * flags.
 */
package velrato.android.activity_core.domain.db.planinstance.operation

import velrato.android.activity_core.domain.db.planinstance.PlanInstanceTable
import velrato.android.common.data.db.operation.AsyncDatabaseTransaction

class DeleteAllPlanInstances : AsyncDatabaseTransaction() {
    override fun executeTransaction(): Int = database.delete(PlanInstanceTable.TABLE, null, null)
}
