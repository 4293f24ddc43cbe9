/*
 * Downloads the coach clients and makes the local table for the user's club match them. The call
 * method blocks on a coroutine to fetch the list, and any failure in fetching, deleting or saving
 * goes to OnSyncError. The replaceOrDeleteCoachClients method deletes local rows that are missing
 * online. It also copies local ids onto downloaded clients that match by member id, and then hands
 * the list to replaceCoachClients.
 */
package velrato.android.virtuagym.domain.sync.task.coach

import velrato.android.coaching.domain.api.client.requester.CoachClientRequester
import velrato.android.coaching.domain.db.client.CoachClientDataMapper
import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.coaching.domain.db.client.operation.DeleteCoachClientsByLocalId
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError
import kotlinx.coroutines.runBlocking
import rx.Single
import rx.SingleSubscriber
import javax.inject.Inject

class DownloadCoachClients @Inject constructor() : Single.OnSubscribe<Long?> {

    @Inject
    lateinit var requester: CoachClientRequester

    @Inject
    lateinit var dataMapper: CoachClientDataMapper

    @Inject
    lateinit var repository: CoachClientRepository

    @Inject
    lateinit var userDetails: UserDetails

    override fun call(singleSubscriber: SingleSubscriber<in Long?>) {
        // runBlocking holds the subscribing thread until the suspend calls finish. Under
        // CoachClientSyncTask, that thread is an io thread.
        runBlocking {
            try {
                val userId = userDetails.prefsUserId
                val localUserId = userDetails.localUserId
                val coachClients = requester.getAllByPagination(userId, localUserId)
                replaceOrDeleteCoachClients(coachClients)

                OnSuccessLogTime<Any>(singleSubscriber, "coach clients downloaded").call()
            } catch (throwable: Throwable) {
                OnSyncError(singleSubscriber).call(throwable)
            }
        }
    }

    /**
     * Compares the primary club's clients, the club_id filter of the send tasks. Only synced
     * local rows are compared with the download, so unsynced local clients are never deleted here.
     */
    private suspend fun replaceOrDeleteCoachClients(coachClients: List<CoachClient>): Int {
        val clubId = userDetails.clubId
        val localCoachClients = repository.findAllForClub(clubId)
        val toDeleteCoachClients = ArrayList<CoachClient>()
        val memberIds = ArrayList<Long?>()
        val onlineIds = coachClients.map { it.memberId }

        // Synced local clients that are no longer online get deleted
        localCoachClients.forEach { coachClient ->
            if (coachClient.isValid()) {
                // memberIds collects every valid local member id, so the later lookup only matches
                // clients that exist locally.
                memberIds.plusAssign(coachClient.memberId)
                if (!onlineIds.contains(coachClient.memberId)) {
                    // Example: valid local members 1, 2 and 3 against online members 2, 3 and 4.
                    // Member 1 is deleted, 2 and 3 take their local ids below, and 4 is saved with
                    // the id it came with.
                    toDeleteCoachClients.add(coachClient)
                }
            }
        }

        // Downloaded clients that already exist locally keep their local id
        coachClients.forEach { coachClient ->
            if (memberIds.contains(coachClient.memberId)) {
                // first does not run out of matches, because memberIds only holds member ids taken
                // from localCoachClients.
                coachClient.localId = localCoachClients.first { it.memberId == coachClient.memberId }.localId
            }
        }
        // Deletion runs before the replace, and the count that replaceCoachClients returns is not
        // used by call.
        DeleteCoachClientsByLocalId(toDeleteCoachClients).execute()
        return dataMapper.replaceCoachClients(coachClients)
    }

}
