package velrato.android.virtuagym.presentation.widget.card.coach.activateclient

import velrato.android.coaching.domain.db.client.CoachClientDataMapper
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.clubmember.requester.ClubMemberRequester
import javax.inject.Inject

/**
 * What activating a coach's client needs: the club member requests, the client store and the user's club.
 */
class CoachClientActivationInteractor @Inject constructor() {
    @Inject lateinit var clubMemberRequester: ClubMemberRequester
    @Inject lateinit var coachClientDataMapper: CoachClientDataMapper
    @Inject lateinit var userDetails: UserDetails
}
