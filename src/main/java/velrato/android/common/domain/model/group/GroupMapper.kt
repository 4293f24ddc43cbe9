/*
 * Converts community groups between fitgroup rows, the API's GroupJsonModel and ContentValues,
 * with column names from GroupTable. toContentValues writes thirteen columns and fromCursor reads
 * the same thirteen, so isDynamic and isArchived reach a Group only through map. The API's integer
 * flags become booleans only when they equal 1.
 */
package velrato.android.common.domain.model.group

import android.content.ContentValues
import android.database.Cursor
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.domain.api.group.jsonmodel.GroupJsonModel
import velrato.android.common.domain.db.group.GroupTable.Companion as T
import javax.inject.Inject

class GroupMapper @Inject constructor() : Mapper(), Mapper.CursorMapper<Group>, Mapper.ContentValuesMapper<Group>,
    Mapper.JsonModelMapper<GroupJsonModel, Group> {

    /**
     * Arguments are positional in Group's parameter order. Null name, description or language
     * columns become "", the club id may stay null, and the two trailing flags take their
     * defaults.
     */
    override fun fromCursor(cursor: Cursor) = Group(
        CursorHelper.getLong(cursor, T.FIELD_ID),
        CursorHelper.getString(cursor, T.FIELD_NAME) ?: "",
        CursorHelper.getString(cursor, T.FIELD_DESCRIPTION) ?: "",
        CursorHelper.getString(cursor, T.FIELD_LANGUAGE) ?: "",
        CursorHelper.getBoolean(cursor, T.FIELD_JOINABLE),
        CursorHelper.getBoolean(cursor, T.FIELD_ALLOWED_TO_COMMENT),
        CursorHelper.getBoolean(cursor, T.FIELD_ALLOWED_TO_POST),
        CursorHelper.getInt(cursor, T.FIELD_NUMBER_MEMBERS),
        CursorHelper.getBoolean(cursor, T.FIELD_JOINED),
        CursorHelper.getBoolean(cursor, T.FIELD_PENDING),
        CursorHelper.getNullableLong(cursor, T.FIELD_CLUB),
        CursorHelper.getString(cursor, T.FIELD_AVATAR),
        CursorHelper.getString(cursor, T.FIELD_HEADER_IMAGE)
    )

    override fun map(jsonModel: GroupJsonModel) = with(jsonModel) {
        // Each flag is true only when it equals 1, so 0, 2 or any other value gives false;
        // can_post feeds canPost.
        Group(id, name, description, language, joinable == 1, allowed_to_comment == 1, can_post == 1, member_count, joined == 1,
            pending_invitation == 1, club_id, avatar_url, header_image, dynamic == 1, archived == 1)
    }

    /**
     * Keeps the list order and runs each element through map.
     */
    override fun mapList(list: List<GroupJsonModel>) = list.map { map(it) }

    /**
     * Writes one value for each column that fromCursor reads; booleans are put as Boolean and a
     * null club id as NULL.
     */
    override fun toContentValues(entity: Group) = ContentValues().apply {
        put(T.FIELD_ID, entity.id)
        put(T.FIELD_NAME, entity.name)
        put(T.FIELD_DESCRIPTION, entity.description)
        put(T.FIELD_LANGUAGE, entity.language)
        put(T.FIELD_JOINABLE, entity.isJoinable)
        put(T.FIELD_ALLOWED_TO_COMMENT, entity.allowedToComment)
        // canPost is stored under FIELD_ALLOWED_TO_POST, the column that fromCursor reads back
        // into it.
        put(T.FIELD_ALLOWED_TO_POST, entity.canPost)
        put(T.FIELD_NUMBER_MEMBERS, entity.memberCount)
        put(T.FIELD_JOINED, entity.isJoined)
        put(T.FIELD_PENDING, entity.hasPendingInvitation)
        put(T.FIELD_CLUB, entity.clubId)
        put(T.FIELD_AVATAR, entity.avatarUrl)
        put(T.FIELD_HEADER_IMAGE, entity.headerImage)
    }
}
