package velrato.android.virtuagym.presentation.screen.coach.client.add.model

import velrato.android.coaching.domain.api.clubmember.coaches.requester.ClubMemberCoachesRequester
import velrato.android.coaching.domain.db.client.CoachClientDataMapper
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.coaching.domain.model.client.CoachClientMapper
import velrato.android.common.domain.api.clubmember.request.ClubMemberApiRequestPost
import velrato.android.common.domain.api.clubmember.requester.ClubMemberRequester
import velrato.android.common.extensions.singleIoMain

import javax.inject.Inject

import rx.Single

/**
 * Two-step remote flow: create the club member, then link it to the coach.
 */
class AddCoachClientRemoteInteractor @Inject constructor() {

    @Inject lateinit var clubMemberRequester: ClubMemberRequester
    @Inject lateinit var clubMemberCoachesRequester: ClubMemberCoachesRequester
    @Inject lateinit var mapper: CoachClientMapper
    @Inject lateinit var coachClientDataMapper: CoachClientDataMapper

    /**
     * Creates the club member for the given coach client and then assigns the client to the coach.
     */
    fun assignCoachToMember(coachClient: CoachClient, userId: Long) : Single<Int> {
        // The body is built from the client before any request, so mapping is not repeated on
        // retries of the chain.
        val coachClientJsonRequestBody = mapper.toJsonRequestBody(coachClient)
        // Each step runs only after the previous one succeeds; any error skips the remaining steps
        // and reaches the subscriber as onError.
        return clubMemberRequester.executeApiRequest(ClubMemberApiRequestPost(coachClient.clubId, coachClientJsonRequestBody))
                .flatMap { clubMember -> coachClientDataMapper.mapClubMemberData(clubMember = clubMember) }
                .flatMap { memberId ->
                    Single.create(AssignCoachToMemberOnSubscribe(
                            this,
                            coachClient,
                            memberId,
                            userId
                    ))
                }
                .singleIoMain()
    }

}
