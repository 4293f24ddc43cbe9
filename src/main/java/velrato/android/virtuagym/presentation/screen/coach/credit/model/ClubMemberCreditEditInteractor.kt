/*
 * Holds only an injected credit API requester and declares no methods.
 */
package velrato.android.virtuagym.presentation.screen.coach.credit.model

import velrato.android.coaching.domain.api.credit.requester.ClubMemberCreditApiRequester
import javax.inject.Inject

class ClubMemberCreditEditInteractor @Inject constructor() {

    @Inject
    lateinit var clubCreditRequester: ClubMemberCreditApiRequester
}
