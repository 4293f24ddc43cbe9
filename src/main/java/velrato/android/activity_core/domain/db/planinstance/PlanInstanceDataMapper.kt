/*
 * Writes plan instances. insert returns a Single that runs InsertPlanInstances, while the suspend
 * methods run their operation with execute and return its row count. Changes to one instance go
 * through the private update, which matches on the local id column. delete only sets the deleted
 * and dirty flags, whereas deleteAll removes every row.
 */
package velrato.android.activity_core.domain.db.planinstance

import android.content.ContentValues
import velrato.android.activity_core.domain.db.planinstance.operation.DeleteAllPlanInstances
import velrato.android.activity_core.domain.db.planinstance.operation.InsertPlanInstances
import velrato.android.activity_core.domain.db.planinstance.operation.UpdatePlanInstance
import velrato.android.activity_core.domain.model.elralor.ElraLor
import velrato.android.activity_core.domain.model.planinstance.PlanInstance
import velrato.android.common.data.db.DataMapper
import velrato.android.common.data.unit.Timestamp
import rx.Single
import javax.inject.Inject

class PlanInstanceDataMapper @Inject constructor() : DataMapper() {

    fun insert(planInstances: List<PlanInstance>): Single<Int> = InsertPlanInstances(planInstances).toSingle()

    suspend fun delete(localId: Long): Int = update(ContentValues().apply {
        put(PlanInstanceTable.deleted, 1)
        put(PlanInstanceTable.dirty, 1)
    }, localId)

    suspend fun deleteAll(): Int = DeleteAllPlanInstances().execute()

    /**
     * Both dates are stored as epoch milliseconds. Dirty marks the row as changed; markAsClean
     * clears this flag.
     */
    suspend fun updateStartAndEndDates(localId: Long, start: Timestamp, end: Timestamp): Int = update(ContentValues().apply {
        put(PlanInstanceTable.startDate, start.millis)
        put(PlanInstanceTable.endDate, end.millis)
        put(PlanInstanceTable.dirty, 1)
    }, localId)

    suspend fun markAsSynced(planInstance: PlanInstance): Int = markAsClean(planInstance)

    /**
     * localId must be set: the !! throws NullPointerException for an instance that was never
     * stored.
     */
    suspend fun markAsClean(planInstance: PlanInstance): Int =
        update(ContentValues().apply { put(PlanInstanceTable.dirty, 0) }, planInstance.localId!!)

    /** Gives the instances of a plan that was just sent the plan's new remote id, so they can be sent too. */
    fun updatePlanInstances(elraLor: ElraLor, planId: Long): Single<Int> = UpdatePlanInstance(
        ContentValues().apply { put(PlanInstanceTable.remoteElraLorId, planId) },
        buildSelection(PlanInstanceTable.localElraLorId, elraLor.localId!!),
        buildSelectionArgs(elraLor.localId!!)
    ).toSingle()

    /**
     * value is not written into the text but bound through buildSelectionArgs; for example, column
     * x and 42 give "x = ?" and ["42"].
     */
    fun buildSelection(column: String, value: Long): String = "$column = ?"

    fun buildSelectionArgs(value: Long): Array<String> = arrayOf(value.toString())

    private suspend fun update(values: ContentValues, localId: Long): Int =
        UpdatePlanInstance(values, buildSelection(PlanInstanceTable.localId, localId), buildSelectionArgs(localId)).execute()
}
