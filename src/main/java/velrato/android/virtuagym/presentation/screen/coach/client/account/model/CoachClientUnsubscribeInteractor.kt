/*
 * Unsubscribes the selected coach client through two chained CoachClientUnsubscribeMapper steps.
 * Code 1 calls unsubscribe, which sends the server request only for a valid client. Code 0 then
 * deletes the client locally, after which the Single emits true.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.account.model

import velrato.android.coaching.domain.db.client.CoachClientDataMapper
import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.coaching.domain.db.client.operation.DeleteCoachClientsByLocalId
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.domain.api.clubmember.request.ClubMemberUnsubscribeApiRequestPut
import velrato.android.common.domain.api.clubmember.requester.ClubMemberRequester
import javax.inject.Inject
import rx.Single

class CoachClientUnsubscribeInteractor @Inject constructor() {

    @Inject
    lateinit var coachClientRepository: CoachClientRepository
    @Inject
    lateinit var clubMemberRequester: ClubMemberRequester
    @Inject
    lateinit var coachClientDataMapper: CoachClientDataMapper

    /**
     * Emits the result of deleting this client by its local id.
     */
    fun deleteCoachClient(coachClient: CoachClient): Single<Int> {
        return DeleteCoachClientsByLocalId(listOf(coachClient)).toSingle()
    }

    /**
     * Unsubscribes the selected client on the server, then deletes it locally.
     */
    fun unsubscribeClient(): Single<Boolean> = coachClientRepository.findSelected()
        .flatMap { CoachClientUnsubscribeMapper(this, 1).call(it!!) }
        .flatMap { CoachClientUnsubscribeMapper(this, 0).call(it as CoachClient) }
        .map { true }

    fun unsubscribe(coachClient: CoachClient): Single<CoachClient> {
        // An invalid client skips the server call and passes through unchanged, so
        // unsubscribeClient still deletes it locally.
        return if (coachClient.isValid()) {
            val request = ClubMemberUnsubscribeApiRequestPut(coachClient.clubId, coachClient.memberId!!)
            // Emits the same client once the request succeeds; if the request Single errors, the
            // local delete in unsubscribeClient is skipped.
            clubMemberRequester.executeApiRequest(request).map { coachClient }
        } else {
            Single.just(coachClient)
        }
    }
}
