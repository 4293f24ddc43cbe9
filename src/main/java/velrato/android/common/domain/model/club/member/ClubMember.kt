package velrato.android.common.domain.model.club.member

/** A membership of the user in a club, as stored in the club_member table. */
class ClubMember(
    val userId: Long,
    val memberId: Long,
    val clubId: Long,
    val superClubId: Long?,
    val externalMemberId: String?,
    val clubMemberId: String?,
    val memberPro: Boolean?
)
