/*
 * Copies the current club member into the preferences. When the member belongs to the primary club
 * and has a super club, it also runs two one-row queries in the background and stores the first
 * non-null external member id and club member id found in that super club.
 */
package velrato.android.common.domain.db.clubmember

import velrato.android.activity_core.domain.db.activity.select
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.domain.model.club.member.ClubMember
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeOnSuccess
import rx.Single
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

/**
 * Interactor offering functions to query the database for club members.
 */
class ClubMemberInteractor @Inject constructor() {

    @Inject lateinit var clubMemberDataMapper: ClubMemberDataMapper
    @Inject lateinit var clubMemberRepository: ClubMemberRepository
    val subscriptions = CompositeSubscription()

    /**
     * superClubId only becomes non-null when the member matches the primary club, so the query
     * block below runs only in that case.
     */
    fun updatePrefs(clubMember: ClubMember?) {
        var superClubId: Long? = null
        if (clubMember != null && clubMember.clubId == VelratoAppBase.prefs.primaryClubId) {
            superClubId = clubMember.superClubId
            if (superClubId != null) {
                VelratoAppBase.prefs.putLong("profile.primary_super_club", superClubId)
            }
            VelratoAppBase.prefs.putLong("member.member_id", clubMember.memberId)
            // A null memberPro is stored as false.
            VelratoAppBase.prefs.putBoolean("member.pro", clubMember.memberPro ?: false)
        }
        if (superClubId != null) {
            // Picks at most one external_member_id from any club_member row of the same super
            // club, skipping rows where it is null.
            val externalMemberIdQuery = SqlQueryBuilder()
            externalMemberIdQuery.select("external_member_id")
            externalMemberIdQuery.from("club_member")
            externalMemberIdQuery.where("super_club_id")
            externalMemberIdQuery.isEqualTo(superClubId)
            externalMemberIdQuery.and("external_member_id")
            externalMemberIdQuery.isNotNull()
            externalMemberIdQuery.limit(1)
            val externalMemberIdObservable =
                select(externalMemberIdQuery.build()).map { cursor ->
                    // Reads the selected column of the first row
                    val externalMemberId = if (cursor.moveToFirst()) cursor.getString(0) else null
                    cursor.close()
                    externalMemberId
                }

            val clubMemberIdQuery = SqlQueryBuilder()
            clubMemberIdQuery.select("club_member_id")
            clubMemberIdQuery.from("club_member")
            clubMemberIdQuery.where("super_club_id")
            clubMemberIdQuery.isEqualTo(superClubId)
            clubMemberIdQuery.and("club_member_id")
            clubMemberIdQuery.isNotNull()
            clubMemberIdQuery.limit(1)
            val clubMemberIdObservable =
                select(clubMemberIdQuery.build()).map { cursor ->
                    val clubMemberId = if (cursor.moveToFirst()) cursor.getString(0) else null
                    cursor.close()
                    clubMemberId
                }

            // Waits for both queries, pairs their results into one Kotlin Pair, and runs the work
            // on the IO thread with the result handled on the main thread.
            val subscription = Single.zip(
                externalMemberIdObservable,
                clubMemberIdObservable,
                ClubMemberPairFunc.STRING_PAIR)
                .singleIoMain()
                .subscribeOnSuccess { result ->
                        val externalMemberIdToClubMemberIdPair = result as Pair<*, *>
                        VelratoAppBase.prefs.putString("member.external_member_id", externalMemberIdToClubMemberIdPair.first as String?)
                        VelratoAppBase.prefs.putString("member.club_member_id", externalMemberIdToClubMemberIdPair.second as String?)
                }
            // Stores the subscription in the shared composite so that it can be cancelled together
            // with the others.
            subscriptions.add(subscription)
        }
    }
}
