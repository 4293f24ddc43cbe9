package velrato.android.activity_core.domain.db.elralor

import android.content.ContentValues
import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.db.activity.ActivityTable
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
    fun updateElraLor(values: ContentValues, elraLorId: Long?): Single<Int> {
        val update = UpdateElraLor(values, "${ElraLorTable.FIELD_ID} = ?", arrayOf(elraLorId.toString()))
        return update.toSingle()
    }

    /** Stores the remote id the plan got when it was sent. */
    fun updateElraLor(elraLor: ElraLor, planId: Long): Single<Int> =
        updateElraLor(ContentValues().apply { put(ElraLorTable.FIELD_REMOTE_ID, planId) }, elraLor.localId)

    /** Marks the plan as sent. */
    fun updateElraLor(elraLor: ElraLor): Single<Int> = clearDirtyFlag(elraLor)

    /**
     * Gives the activities of the plan's days the remote ids of [activityIds] (one list a day, in
     * the order of the activities) and the plan's remote id.
     */
    fun updateNewElraLorActivities(elraLor: ElraLor, activityIds: List<List<Long>>, planId: Long): Single<Int> {
        val updates = elraLor.daysWithActivities.flatMapIndexed { day, activities ->
            activities.sortedBy { it.order }.mapIndexedNotNull { index, activity ->
                activityIds.getOrNull(day)?.getOrNull(index)?.let { remoteId ->
                    activityDataMapper.updateByLocalId(activity, ContentValues().apply {
                        put("actinstid", remoteId)
                        put(ActivityTable.PLAN_ID, planId)
                    })
                }
            }
        }
        return if (updates.isEmpty()) Single.just(0) else Single.zip(updates) { results -> results.sumOf { it as Int } }
    }
}
