package velrato.android.common.domain.db.clubmember.operation

import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction
import velrato.android.common.domain.model.club.member.ClubMember
import velrato.android.common.domain.model.club.member.ClubMemberMapper

/** Stores the members; a member already stored (same member_id) is not added twice. Returns the number stored. */
class InsertClubMembers(members: List<ClubMember>) : AsyncDatabaseListTransaction<ClubMember>(members) {

    private val mapper = ClubMemberMapper()

    override fun measureItem(item: ClubMember) = if (database.insert("club_member", null, mapper.toContentValues(item)) == -1L) 0 else 1
}
