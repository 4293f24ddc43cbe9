/*
 * Finds the club's coach_client rows that have no member id and sends each one to the server
 * through AddCoachClientRemoteInteractor. All the requests run together. Only when every request
 * has succeeded is finishSaveClient called on each returned client. The result goes to
 * OnSuccessLogTime or, on any failure, to OnSyncError.
 */
package velrato.android.virtuagym.domain.sync.task.coach

import velrato.android.coaching.domain.api.client.requester.CoachClientRequester
import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.virtuagym.presentation.screen.coach.client.add.model.AddCoachClientRemoteInteractor
import rx.Single
import rx.SingleSubscriber
import javax.inject.Inject

class SendUnsyncedCoachClients @Inject constructor(): Single.OnSubscribe<Any?> {

    @Inject
    lateinit var repository: CoachClientRepository

    @Inject
    lateinit var coachClientRequester: CoachClientRequester

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var addCoachClientRemoteInteractor: AddCoachClientRemoteInteractor

    override fun call(singleSubscriber: SingleSubscriber<in Any?>) {
        val successAction = OnSuccessLogTime<Any>(singleSubscriber, "unsynced coach clients synced")
        val errorAction = OnSyncError(singleSubscriber)
        val clubId = userDetails.clubId

        // This selects the whole coach_client rows of this club that the server does not hold yet
        // (no member_id), and sends them to sendMultipleCoach.
        val query = SqlQueryBuilder().apply {
            from("coach_client")
            where("member_id")
            isNull()
            and("club_id")
            isEqualTo(clubId)
        }.build()

        repository.queryCoachClients(query).flatMap(::sendMultipleCoach).subscribe(successAction, errorAction)
    }

    private fun sendMultipleCoach(clients: List<CoachClient>): Single<Boolean> {
        // Single.zip of no requests fails ("Can't zip 0 Singles"), which would end the whole sync.
        if (clients.isEmpty()) return Single.just(true)
        val list = ArrayList<Single<CoachClient>>()
        for (client: CoachClient in clients) {
            // Each client gets its own request Single here. No request starts until zip subscribes
            // to them.
            list.add(addCoachClientRemoteInteractor.addCoachClients(client))
        }
        // zip waits for all the requests and passes their results in list order. If any request
        // fails, the zip fails, and finishSaveClient runs for none of the clients, including those
        // that succeeded.
        return Single.zip(list) {
            for (arg: Any? in it) {
                // The zip function receives an untyped array, so each result is cast back to
                // CoachClient.
                val client = arg as CoachClient
                addCoachClientRemoteInteractor.finishSaveClient(client)
            }
            return@zip true
        }
    }
}
