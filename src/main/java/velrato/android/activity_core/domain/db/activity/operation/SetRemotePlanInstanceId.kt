package velrato.android.activity_core.domain.db.activity.operation

import android.content.ContentValues
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.model.planinstance.PlanInstance
import velrato.android.common.data.db.operation.AsyncDatabaseTransaction

/** Gives the activities of a plan instance the remote id the instance got when it was sent. */
class SetRemotePlanInstanceId(private val planInstance: PlanInstance, private val remotePlanInstanceId: Long) : AsyncDatabaseTransaction() {
    override fun executeTransaction(): Int {
        val values = ContentValues()
        values.put(ActivityTable.PLANINST_ID, remotePlanInstanceId)
        return database.update("actinst", values, whereClause(ActivityTable.PLANINST_LOCAL_ID, planInstance.localId), whereArgs(planInstance.localId))
    }
}
