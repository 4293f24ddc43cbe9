/*
 * Sends every dirty coach client of the user's club to the server as a PUT request. After each
 * request it saves the client locally through CoachClientDataMapper. The per-client Singles are
 * passed together to sendBatch, and the overall result goes to OnSuccessLogTime or OnSyncError.
 */
package velrato.android.virtuagym.domain.sync.task.coach

import velrato.android.coaching.domain.db.client.CoachClientDataMapper
import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.coaching.domain.model.client.CoachClientMapper
import velrato.android.common.data.api.errorhandling.HttpError
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.clubmember.requester.ClubMemberRequester
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError
import rx.Single
import rx.SingleSubscriber
import rx.functions.Func1
import javax.inject.Inject

class SendUpdatedCoachClients @Inject constructor() : Single.OnSubscribe<Any?> {

    @Inject
    lateinit var repository: CoachClientRepository

    @Inject
    lateinit var requester: ClubMemberRequester

    @Inject
    lateinit var mapper: CoachClientMapper

    @Inject
    lateinit var dataMapper: CoachClientDataMapper

    @Inject
    lateinit var userDetails: UserDetails

    override fun call(singleSubscriber: SingleSubscriber<in Any?>) {
        val successAction = OnSuccessLogTime<Any>(singleSubscriber, "updated coach clients sent")
        val errorAction = OnSyncError(singleSubscriber)
        val clubId = userDetails.clubId
        val query = SqlQueryBuilder().apply {
            from("coach_client")
            where("club_id")
            isEqualTo(clubId)
            and("dirty")
            // Only rows with dirty equal to 1 are sent. Rows still lacking a member id are handled
            // by SendUnsyncedCoachClients.
            isEqualTo(1)
        }.build()

        repository.queryCoachClients(query)
                .flatMap(SendCoachClientsAsPutRequests())
                .subscribe(successAction, errorAction)
    }


    inner class SendCoachClientsAsPutRequests : Func1<Any?, Single<*>> {
        override fun call(coachClients: Any?): Single<*> {
            // queryCoachClients emits a list of clients. The flatMap passes it in untyped, so it
            // is cast here.
            val clients = coachClients as List<CoachClient>
            val requests = ArrayList<Single<Int>>()
            for (coachClient in clients) {
                // memberId must be non-null for every dirty row. The request is followed by a
                // local save only when it succeeds.
                requests.add(requester
                        .updateClubMemberCoach(coachClient.localId, coachClient.memberId!!, mapper.toApiModel(coachClient))
                        .flatMap { dataMapper.saveCoachClient(coachClient) }
                        .onErrorResumeNext(Func1<Throwable, Single<out Int>> { throwable ->
                            // The client is saved anyway when the member is not found or rejected
                            if (throwable is HttpError && throwable.isNotFoundOrRejected) {
                                // A not-found or rejected response still saves the client, so the
                                // local row is written as if the update had gone through.
                                dataMapper.saveCoachClient(coachClient)
                            } else {
                                // Any other error emits 0 in place of a failure, so one bad
                                // request does not fail the batch, and that client is not saved
                                // this run.
                                Single.just(0)
                            }
                        }))
            }

            // The Single returned by sendBatch is what the flatMap waits on before the success or
            // error action runs.
            return requester.sendBatch(requests)
        }
    }
}
