/*
 * Deletes the actinst rows of one plan instance that are not marked done, matching the instance by
 * its remote id and its local id, and returns the number of rows deleted.
 */
package velrato.android.activity_core.domain.db.activity.operation

import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.model.planinstance.PlanInstance
import velrato.android.common.data.db.operation.AsyncDatabaseTransaction

class DeleteUndoneActivitiesByPlanInstance(val planInstance: PlanInstance): AsyncDatabaseTransaction() {

    override fun executeTransaction(): Int {
        val whereClauseParts = arrayListOf<String>()
        val whereArgs = arrayListOf<String>()
        // A remote id that is null or not positive adds no condition, so only the local id is
        // matched.
        val remoteId = planInstance.remoteId?.takeIf { it > 0 }
        remoteId?.let { id ->
            val fieldName = ActivityTable.PLANINST_ID
            whereClauseParts.add(fieldName)
            whereArgs.add(id.toString())
        }

        val localId = planInstance.localId?.takeIf { it > 0 }
        val fieldName = ActivityTable.PLANINST_LOCAL_ID
        whereClauseParts.add(fieldName)
        whereArgs.add(localId.toString())

        if (whereClauseParts.isNotEmpty()) {
            // Example: with both ids present this gives DONE != 1 AND (PLANINST_ID = ? OR
            // PLANINST_LOCAL_ID = ?), with the remote id and then the local id as arguments.
            val whereAllArgs = "${ActivityTable.DONE} != 1 AND (" + whereClauseParts.joinToString(" OR ") {
                "$it = ?"
            } + ")"
            return database.delete("actinst",
                    whereAllArgs,
                    whereArgs.toTypedArray())
        }
        return 0
    }
}
