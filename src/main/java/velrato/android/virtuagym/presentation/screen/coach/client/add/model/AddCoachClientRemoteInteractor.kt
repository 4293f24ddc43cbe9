package velrato.android.virtuagym.presentation.screen.coach.client.add.model

import velrato.android.coaching.domain.api.clubmember.coaches.requester.ClubMemberCoachesRequester
import velrato.android.coaching.domain.db.client.CoachClientDataMapper
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.coaching.domain.model.client.CoachClientMapper
import velrato.android.common.domain.api.clubmember.request.ClubMemberApiRequestPost
import velrato.android.common.domain.api.clubmember.requester.ClubMemberRequester
import velrato.android.common.extensions.singleIoMain

import javax.inject.Inject

import org.json.JSONObject
import rx.Single
import velrato.android.common.VelratoAppBase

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
        val coachClientJsonRequestBody = mapper.toApiModel(coachClient)
        // Each step runs only after the previous one succeeds; any error skips the remaining steps
        // and reaches the subscriber as onError.
        return clubMemberRequester.executeApiRequest(ClubMemberApiRequestPost(coachClient.clubId, coachClientJsonRequestBody))
                .map { clubMember -> JSONObject(clubMember.body).optJSONObject("result")!!.optLong("member_id").also { coachClient.memberId = it } }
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

    /**
     * Creates the club member for the client, links it to the signed-in coach and emits the client
     * with its new member id.
     */
    fun addCoachClients(coachClient: CoachClient): Single<CoachClient> =
        clubMemberRequester.executeApiRequest(ClubMemberApiRequestPost(coachClient.clubId, mapper.toApiModel(coachClient)))
            .map { response ->
                coachClient.apply { memberId = JSONObject(response.body).optJSONObject("result")?.optLong("member_id") }
            }
            .flatMap { client ->
                val coachId = VelratoAppBase.prefs.getLong("member.member_id", 0L)
                Single.create(AssignCoachToMemberOnSubscribe(this, client, client.memberId!!, coachId)).map { client }
            }

    /**
     * Stores the client once the server holds it, so it is no longer sent as unsynced. Blocks: it
     * runs inside the sync's zip function.
     */
    fun finishSaveClient(coachClient: CoachClient): Int = coachClientDataMapper.replaceCoachClient(coachClient).toBlocking().value()

}
