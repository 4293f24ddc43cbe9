/*
 * Reads ClubMember rows from the local club_member table. Queries run through the shared select
 * helper, and each cursor row is mapped with the injected mapper. getCurrentClubMember suspends on
 * the single-club query for the primary club id stored in the preferences.
 */
package velrato.android.common.domain.db.clubmember

import velrato.android.common.data.db.MapCursorToEntitiesFunction
import velrato.android.common.data.db.Repository
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.member.ClubMember
import velrato.android.common.domain.model.club.member.ClubMemberMapper
import velrato.android.common.VelratoAppBase
import velrato.android.common.extensions.runSingleAsync
import rx.Single
import javax.inject.Inject

/**
 * Repository offering functions to query the [ClubMember] database informations.
 */
class ClubMemberRepository @Inject constructor() : Repository<ClubMember>() {
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var clubMemberMapper: ClubMemberMapper

    suspend fun getCurrentClubMember(): ClubMember {
        // Suspends until the Single emits, so any error from getClubMember, including when no row
        // is found, reaches the caller.
        return getClubMember(VelratoAppBase.prefs.primaryClubId).runSingleAsync()
    }

    fun getClubMember(clubId: Long): Single<ClubMember> {
        val builder = SqlQueryBuilder()
        builder.from("club_member")
        builder.where("club_id")
        builder.isEqualTo(clubId)
        builder.limit(1)
        val query = builder.build()

        // first() throws NoSuchElementException when no row matches the club, which turns the
        // Single into an error.
        return queryClubMembers(query).map { clubMembers -> clubMembers.first() }
    }

    fun queryClubMembers(query: SqlQueryBuilder.SqlQuery ): Single<List<ClubMember>> {
        // Each row of the cursor becomes one ClubMember, and an empty cursor gives an empty list.
        return select(query).map(MapCursorToEntitiesFunction(clubMemberMapper))
    }
}
