/*
 * Converts medical info between database rows, the server's JSON model and the request body sent
 * back. All timestamps are milliseconds in every form. Local-only data (the row id, local member
 * id and dirty flag) goes into and comes out of the row but is never sent. An entry from JSON
 * starts with none of it and is not dirty.
 */
package velrato.android.coaching.domain.model.medicalinfo

import android.content.ContentValues
import android.database.Cursor
import velrato.android.coaching.domain.api.medicalinfo.jsonmodel.MedicalInfoJsonModel
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.unit.Timestamp
import javax.inject.Inject

class MedicalInfoMapper @Inject constructor() : Mapper(),
    Mapper.ContentValuesMapper<MedicalInfo>,
    Mapper.CursorMapper<MedicalInfo>,
    Mapper.JsonModelMapper<MedicalInfoJsonModel, MedicalInfo> {

    /**
     * Writes no _id, so InsertMedicalInfo gets a fresh row id and an update by _id keeps the row's
     * own id.
     */
    override fun toContentValues(entity: MedicalInfo) = ContentValues().apply {
        put("guid", entity.guid)
        put("local_member_id", entity.localMemberId)
        put("member_id", entity.memberId)
        put("club_id", entity.clubId)
        put("type", entity.type)
        put("value", entity.value)
        put("timestamp_end_date", entity.timestampEndDate?.millis)
        put("timestamp_created", entity.timestampCreated.millis)
        put("timestamp_edit", entity.timestampEdit.millis)
        // Flags are stored as 1 or 0 and read back with CursorHelper.getBoolean.
        put("deleted", if (entity.deleted) 1 else 0)
        put("dirty", if (entity.dirty) 1 else 0)
    }

    /**
     * A missing type or value reads as an empty string, and a missing end date as null.
     */
    override fun fromCursor(cursor: Cursor) = MedicalInfo(
        CursorHelper.getLong(cursor, "_id"),
        CursorHelper.getString(cursor, "guid"),
        CursorHelper.getNullableLong(cursor, "local_member_id"),
        CursorHelper.getNullableLong(cursor, "member_id"),
        CursorHelper.getLong(cursor, "club_id"),
        CursorHelper.getString(cursor, "type") ?: "",
        CursorHelper.getString(cursor, "value") ?: "",
        Timestamp.fromMillis(CursorHelper.getLong(cursor, "timestamp_created")),
        Timestamp.fromMillis(CursorHelper.getLong(cursor, "timestamp_edit")),
        CursorHelper.getNullableLong(cursor, "timestamp_end_date")?.let { Timestamp.fromMillis(it) },
        CursorHelper.getBoolean(cursor, "deleted"),
        CursorHelper.getBoolean(cursor, "dirty")
    )

    /**
     * A missing club id becomes 0 and missing timestamps become 0 ms. deleted is true only for
     * exactly 1, and dirty is false because the entry matches the server.
     */
    override fun map(jsonModel: MedicalInfoJsonModel) = MedicalInfo(
        null,
        jsonModel.guid,
        null,
        jsonModel.member_id,
        jsonModel.club_id ?: 0L,
        jsonModel.type,
        jsonModel.value ?: "",
        Timestamp.fromMillis(jsonModel.timestamp_created ?: 0L),
        Timestamp.fromMillis(jsonModel.timestamp_edit ?: 0L),
        jsonModel.timestamp_end_date?.let { Timestamp.fromMillis(it) },
        jsonModel.deleted == 1,
        false
    )

    /**
     * Maps each element in order.
     */
    override fun mapList(list: List<MedicalInfoJsonModel>) = list.map { map(it) }

    /**
     * Sends the guid with the entry's fields, deleted as 1 or 0, and leaves out the local ids and
     * dirty flag.
     */
    fun toRequestBody(medicalInfo: MedicalInfo) = MedicalInfoJsonModel(
        medicalInfo.guid,
        medicalInfo.memberId,
        medicalInfo.clubId,
        medicalInfo.type,
        medicalInfo.value,
        medicalInfo.timestampEndDate?.millis,
        medicalInfo.timestampCreated.millis,
        medicalInfo.timestampEdit.millis,
        if (medicalInfo.deleted) 1 else 0
    )
}
