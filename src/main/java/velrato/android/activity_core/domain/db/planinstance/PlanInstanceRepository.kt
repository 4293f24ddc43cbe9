/*
 * Reads plan instance rows from the local table with SQL built by SqlQueryBuilder and turns them
 * into PlanInstance objects through the injected mapper. The two suspend finders switch to the IO
 * dispatcher and map a cursor directly. The two plain finders pass the built SQL to the inherited
 * mapQuery and run on the caller's thread. The finders select by local id or by combinations of
 * the deleted, dirty and plan_inst_id columns.
 */
package velrato.android.activity_core.domain.db.planinstance

import velrato.android.activity_core.domain.model.planinstance.PlanInstance
import velrato.android.activity_core.domain.model.planinstance.PlanInstanceMapper
import velrato.android.common.data.db.Repository
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.extensions.mapWith
import velrato.android.common.extensions.queryCursor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

class PlanInstanceRepository @Inject constructor() : Repository<PlanInstance>() {

    @Inject
    internal lateinit var mapper: PlanInstanceMapper

    /**
     * Selects rows with deleted = 1 and dirty = 1 that also have a plan_inst_id.
     */
    suspend fun findDeleted(): List<PlanInstance> = withContext(Dispatchers.IO) {
        val query = SqlQueryBuilder()
                .from(PlanInstanceTable.TABLE)
                .where(PlanInstanceTable.deleted)
                .equalTo(1)
                .and(PlanInstanceTable.planInstId)
                .isNotNull()
                .and(PlanInstanceTable.dirty)
                .equalTo(1)
                .build().queryCursor()

        return@withContext query.mapWith(mapper)
    }

    /**
     * Matches the _id column, so the list holds at most one element, or none when no row has that
     * id.
     */
    suspend fun findPlanInstanceByLocalId(localId: Long): List<PlanInstance> = withContext(Dispatchers.IO) {
        val query = SqlQueryBuilder()
                .from(PlanInstanceTable.TABLE)
                .where(PlanInstanceTable.localId)
                .equalTo(localId)
                .build()
                .queryCursor()

        val planInstances = query.mapWith(mapper)

        return@withContext planInstances
    }

    /**
     * Selects dirty rows that have no plan_inst_id yet but do have a remote_plan_definition_id.
     */
    fun findDirtyWithRemoteElraLor(): List<PlanInstance> {
        val query = SqlQueryBuilder()
                .from(PlanInstanceTable.TABLE)
                .where(PlanInstanceTable.planInstId)
                .isNull()
                .and(PlanInstanceTable.remoteElraLorId)
                .isNotNull()
                .and(PlanInstanceTable.dirty)
                .equalTo(1)
                .build()

        return mapQuery(query.sql, mapper)
    }

    /**
     * Selects dirty rows with deleted = 0 that already have a plan_inst_id, the counterpart of
     * findDeleted.
     */
    fun findDirtyNotDeleted(): List<PlanInstance> {
        val query = SqlQueryBuilder()
                .from(PlanInstanceTable.TABLE)
                .where(PlanInstanceTable.deleted)
                .equalTo(0)
                .and(PlanInstanceTable.planInstId)
                .isNotNull()
                .and(PlanInstanceTable.dirty)
                .equalTo(1)
                .build()

        return mapQuery(query.sql, mapper)
    }
}
