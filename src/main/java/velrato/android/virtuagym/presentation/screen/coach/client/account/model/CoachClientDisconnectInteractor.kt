/*
 * Disconnects the selected coach client. If the client passes isValid, the server is told to
 * disconnect it from the member stored in preferences, and the local record is deleted either way.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.account.model

import velrato.android.coaching.domain.api.clubmember.coaches.requester.ClubMemberCoachesRequester
import velrato.android.coaching.domain.db.client.CoachClientDataMapper
import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.coaching.domain.db.client.operation.DeleteCoachClientsByLocalId
import velrato.android.common.VelratoAppBase
import javax.inject.Inject

class CoachClientDisconnectInteractor @Inject constructor() {

    @Inject
    lateinit var coachClientRepository: CoachClientRepository
    @Inject
    lateinit var clubMemberCoachesRequester: ClubMemberCoachesRequester
    @Inject
    lateinit var coachClientDataMapper: CoachClientDataMapper

    suspend fun disconnect() {
        val coachClient = coachClientRepository.findSelectedAsync() ?: return
        if (coachClient.isValid()) {
            // Falls back to 0 when no member id is stored.
            val memberId = VelratoAppBase.prefs.sharedPreferences.getLong("member.member_id", 0)
            clubMemberCoachesRequester.disconnectCoach(coachClient.clubId, coachClient.memberId!!, memberId)
        }
        // Runs even for an invalid client, so a client that never reached the server is still
        // removed locally.
        DeleteCoachClientsByLocalId(listOf(coachClient)).execute()
    }
}
