package velrato.android.activity_core.domain.db.planinstance.operation

import android.database.sqlite.SQLiteDatabase
import velrato.android.activity_core.domain.db.planinstance.PlanInstanceTable
import velrato.android.activity_core.domain.model.planinstance.PlanInstance
import velrato.android.activity_core.domain.model.planinstance.PlanInstanceMapper
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction

/** Inserts the instances, replacing a stored one with the same remote id; new local ids are set on the models. */
class InsertPlanInstances(planInstances: List<PlanInstance>) : AsyncDatabaseListTransaction<PlanInstance>(planInstances) {
    override fun measureItem(item: PlanInstance): Int {
        val localId = database.insertWithOnConflict(PlanInstanceTable.TABLE, null, PlanInstanceMapper().toContentValues(item),
            SQLiteDatabase.CONFLICT_REPLACE)
        if (localId > 0) {
            item.localId = localId
        }
        return if (localId > 0) 1 else 0
    }
}
