/*
 * Converts plan instances between database rows, ContentValues for writes and the server's JSON
 * model. fromCursor rebuilds a full entity from a row. toContentValues writes every column except
 * the local id. map turns a server record into an entity that has no local ids and is not dirty.
 */
package velrato.android.activity_core.domain.model.planinstance

import android.content.ContentValues
import android.database.Cursor
import velrato.android.activity_core.domain.api.planinstance.response.PlanInstanceJsonModel
import velrato.android.activity_core.domain.db.planinstance.PlanInstanceTable
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.unit.Timestamp
import javax.inject.Inject

class PlanInstanceMapper @Inject constructor() : Mapper(), Mapper.CursorMapper<PlanInstance>, Mapper.ContentValuesMapper<PlanInstance> {

    /**
     * The remote id and both workout ids are read as nullable. The local id, dates, user id and
     * flags are read as non-null. Dates come back from epoch milliseconds.
     */
    override fun fromCursor(cursor: Cursor) = PlanInstance(
        CursorHelper.getNullableLong(cursor, PlanInstanceTable.planInstId),
        CursorHelper.getLong(cursor, PlanInstanceTable.localId),
        CursorHelper.getNullableLong(cursor, PlanInstanceTable.localElraLorId),
        CursorHelper.getNullableLong(cursor, PlanInstanceTable.remoteElraLorId),
        Timestamp.fromMillis(CursorHelper.getLong(cursor, PlanInstanceTable.startDate)),
        Timestamp.fromMillis(CursorHelper.getLong(cursor, PlanInstanceTable.endDate)),
        CursorHelper.getLong(cursor, PlanInstanceTable.userId),
        CursorHelper.getBoolean(cursor, PlanInstanceTable.deleted),
        CursorHelper.getBoolean(cursor, PlanInstanceTable.dirty)
    )

    /**
     * The local id is left out, so an insert takes a database-assigned id. Dates are written in
     * milliseconds, which matches the way fromCursor reads them.
     */
    override fun toContentValues(entity: PlanInstance) = ContentValues().apply {
        put(PlanInstanceTable.planInstId, entity.remoteId)
        put(PlanInstanceTable.localElraLorId, entity.elraLorLocalId)
        put(PlanInstanceTable.remoteElraLorId, entity.elraLorRemoteId)
        put(PlanInstanceTable.userId, entity.userId)
        put(PlanInstanceTable.startDate, entity.startDate.millis)
        put(PlanInstanceTable.endDate, entity.endDate.millis)
        put(PlanInstanceTable.deleted, entity.deleted)
        put(PlanInstanceTable.dirty, entity.dirty)
    }

    /**
     * The JSON dates are in seconds, while the row stores milliseconds. deleted is an int flag:
     * only 1 gives true, and 0 or 2 give false. plan_id fills elraLorRemoteId, and the local
     * workout id is left null.
     */
    fun map(json: PlanInstanceJsonModel) = PlanInstance(
        json.plan_instance_id, null, null, json.plan_id,
        Timestamp.fromSeconds(json.start_date), Timestamp.fromSeconds(json.end_date),
        json.user_id, json.deleted == 1, false
    )
}
