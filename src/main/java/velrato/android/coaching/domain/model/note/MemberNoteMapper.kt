/*
 * Converts member notes between rows of the local note table, server json models and the request
 * body sent back to the server. Rows are written with toContentValues and read back with
 * fromCursor. Server json goes through map, which leaves the local ids null and clears the dirty
 * flag. toRequestBody carries only the remote ids, text, type, edit time and deleted flag.
 */
package velrato.android.coaching.domain.model.note

import android.content.ContentValues
import android.database.Cursor
import velrato.android.coaching.domain.api.note.jsonmodel.MemberNoteJsonModel
import velrato.android.coaching.domain.api.note.requestbody.ClubMemberNoteRequestBody
import velrato.android.coaching.domain.db.note.MemberNoteTable
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.unit.Timestamp
import javax.inject.Inject

class MemberNoteMapper @Inject constructor() : Mapper(),
    Mapper.ContentValuesMapper<MemberNote>,
    Mapper.CursorMapper<MemberNote>,
    Mapper.JsonModelMapper<MemberNoteJsonModel, MemberNote> {

    /**
     * The local row id is not written here; fromCursor reads it back from the _id column. Null
     * remote ids and author fields are stored as NULL, and the two flags as 1 or 0 so that
     * getBoolean reads them back.
     */
    override fun toContentValues(entity: MemberNote) = ContentValues().apply {
        put(MemberNoteTable.COLUMN_NOTE_ID, entity.remoteId)
        put(MemberNoteTable.COLUMN_LOCAL_MEMBER_ID, entity.localMemberId)
        put(MemberNoteTable.COLUMN_MEMBER_ID, entity.remoteMemberId)
        put(MemberNoteTable.COLUMN_CLUB_ID, entity.clubId)
        put(MemberNoteTable.COLUMN_TIMESTAMP, entity.timestamp.millis)
        put(MemberNoteTable.COLUMN_TEXT, entity.text)
        put(MemberNoteTable.COLUMN_TYPE, entity.type)
        put(MemberNoteTable.COLUMN_FROM_USER_AVATAR, entity.fromUserAvatar)
        put(MemberNoteTable.COLUMN_FROM_USER_NAME, entity.fromUserName)
        put(MemberNoteTable.COLUMN_FROM_USER_ID, entity.fromUserId)
        put(MemberNoteTable.COLUMN_EDITED_IN_APP, entity.timestampModified.millis)
        put(MemberNoteTable.COLUMN_DELETED, if (entity.isDeleted) 1 else 0)
        put(MemberNoteTable.COLUMN_DIRTY, if (entity.isDirty) 1 else 0)
    }

    /**
     * A missing or NULL text or type becomes an empty string and a missing long becomes 0, so a
     * NULL timestamp reads back as millis 0. A flag is true only for a value above 0.
     */
    override fun fromCursor(cursor: Cursor) = MemberNote(
        CursorHelper.getLong(cursor, "_id"),
        CursorHelper.getNullableLong(cursor, MemberNoteTable.COLUMN_NOTE_ID),
        CursorHelper.getNullableLong(cursor, MemberNoteTable.COLUMN_LOCAL_MEMBER_ID),
        CursorHelper.getNullableLong(cursor, MemberNoteTable.COLUMN_MEMBER_ID),
        CursorHelper.getLong(cursor, MemberNoteTable.COLUMN_CLUB_ID),
        Timestamp.fromMillis(CursorHelper.getLong(cursor, MemberNoteTable.COLUMN_TIMESTAMP)),
        CursorHelper.getString(cursor, MemberNoteTable.COLUMN_TEXT) ?: "",
        CursorHelper.getString(cursor, MemberNoteTable.COLUMN_TYPE) ?: "",
        CursorHelper.getString(cursor, MemberNoteTable.COLUMN_FROM_USER_AVATAR),
        CursorHelper.getString(cursor, MemberNoteTable.COLUMN_FROM_USER_NAME),
        CursorHelper.getNullableLong(cursor, MemberNoteTable.COLUMN_FROM_USER_ID),
        Timestamp.fromMillis(CursorHelper.getLong(cursor, MemberNoteTable.COLUMN_EDITED_IN_APP)),
        CursorHelper.getBoolean(cursor, MemberNoteTable.COLUMN_DELETED),
        CursorHelper.getBoolean(cursor, MemberNoteTable.COLUMN_DIRTY)
    )

    /**
     * Json has no local ids, so localId and localMemberId are null. A missing club id or timestamp
     * becomes 0. Deleted is true only for exactly 1, so 0, 2 and null all give false. Dirty is
     * false.
     */
    override fun map(jsonModel: MemberNoteJsonModel) = MemberNote(
        null,
        jsonModel.note_id,
        null,
        jsonModel.member_id,
        jsonModel.club_id ?: 0L,
        Timestamp.fromMillis(jsonModel.timestamp ?: 0L),
        jsonModel.note_text ?: "",
        jsonModel.note_type ?: "",
        jsonModel.from_user_avatar,
        jsonModel.from_user_name,
        jsonModel.from_user_id,
        Timestamp.fromMillis(jsonModel.timestamp_edit ?: 0L),
        jsonModel.deleted == 1,
        false
    )

    override fun mapList(list: List<MemberNoteJsonModel>) = list.map { map(it) }

    fun toRequestBody(note: MemberNote) = ClubMemberNoteRequestBody(
        note.remoteId,
        note.remoteMemberId,
        note.text,
        note.type,
        note.timestampModified.millis,
        if (note.isDeleted) 1 else 0
    )
}
