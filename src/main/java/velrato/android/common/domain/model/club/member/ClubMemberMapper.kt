/*
 * Maps club memberships to and from club_member rows, keeping the super club, the external ids and
 * the pro flag nullable in both directions.
 */
package velrato.android.common.domain.model.club.member

import android.content.ContentValues
import android.database.Cursor
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import javax.inject.Inject

class ClubMemberMapper @Inject constructor() : Mapper(), Mapper.CursorMapper<ClubMember>, Mapper.ContentValuesMapper<ClubMember> {

    /**
     * Any positive member_pro means pro, and 0 or below means not pro. A null column stays null,
     * so an unknown status is kept apart from false.
     */
    override fun fromCursor(cursor: Cursor) = ClubMember(
        CursorHelper.getLong(cursor, "user_id"),
        CursorHelper.getLong(cursor, "member_id"),
        CursorHelper.getLong(cursor, "club_id"),
        CursorHelper.getNullableLong(cursor, "super_club_id"),
        CursorHelper.getString(cursor, "external_member_id"),
        CursorHelper.getString(cursor, "club_member_id"),
        CursorHelper.getInteger(cursor, "member_pro")?.let { it > 0 }
    )

    override fun toContentValues(entity: ClubMember) = ContentValues().apply {
        put("user_id", entity.userId)
        put("member_id", entity.memberId)
        put("club_id", entity.clubId)
        put("super_club_id", entity.superClubId)
        put("external_member_id", entity.externalMemberId)
        put("club_member_id", entity.clubMemberId)
        // A null memberPro is written as SQL null, which fromCursor reads back as null.
        put("member_pro", entity.memberPro)
    }
}
