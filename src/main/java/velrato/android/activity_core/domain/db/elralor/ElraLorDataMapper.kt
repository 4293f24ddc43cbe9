package velrato.android.activity_core.domain.db.elralor

import android.content.ContentValues
import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.db.elralor.operation.DeletePlanDefinitionsByLocalId
import velrato.android.activity_core.domain.db.elralor.operation.UpdateElraLor
import velrato.android.activity_core.domain.model.elralor.ElraLor
import velrato.android.activity_core.domain.model.elralor.ElraLorMapper
import velrato.android.common.data.db.DataMapper
import javax.inject.Inject
import rx.Single

class ElraLorDataMapper @Inject constructor() : DataMapper() {
    @Inject internal lateinit var elraLorMapper: ElraLorMapper
    @Inject internal lateinit var activityDataMapper: ActivityDataMapper

    suspend fun deleteByLocalIds(planDefinitions: List<ElraLor>) = DeletePlanDefinitionsByLocalId(planDefinitions).execute()

    /**
     * Mark this plan deleted. If it's not synced with the server it's deleted directly from the db.
     */
    fun markDeleted(elraLor: ElraLor): Single<Int> {
        // A plan that has a remoteId exists on the server, so it is only flagged deleted and dirty
        // for the next sync to send.
        return if (elraLor.remoteId != null) {
            val contentValues = ContentValues()
            contentValues.put(ElraLorTable.FIELD_DELETED, 1)
            contentValues.put(ElraLorTable.FIELD_DIRTY, 1)
            updateElraLor(contentValues, elraLor.localId)
        } else {
            // A plan with no remoteId was never synced, so removing the row is enough.
            DeletePlanDefinitionsByLocalId(listOf(elraLor)).toSingle()
        }
    }

    /**
     * Called once the server has the change, so the row is no longer picked up as pending.
     */
    fun clearDirtyFlag(elraLor: ElraLor): Single<Int> {
        val contentValues = ContentValues()
        contentValues.put(ElraLorTable.FIELD_DIRTY, 0)
        return updateElraLor(contentValues, elraLor.localId)
    }

    /**
     * Matches the row by the local _id column. A null id is passed on to the where-clause helpers
     * unchanged.
     */
    private fun updateElraLor(values: ContentValues, elraLorId: Long?): Single<Int> {
        val update = UpdateElraLor(values, createWhereClause(ElraLorTable.FIELD_ID, elraLorId), createWhereArgs(elraLorId))
        return update.toSingle()
    }
}
