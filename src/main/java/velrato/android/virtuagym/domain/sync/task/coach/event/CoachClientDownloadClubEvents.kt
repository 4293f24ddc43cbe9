/*
 * Provides the coach-client specifics for a club-event download. fetchClubEvents points the
 * requester at the client and fetches that member's events. createSyncCallback wraps the given
 * subscriber in a callback that stores the sync time for the client. Both methods read the
 * lateinit coachClient, which the sync task assigns before running this object as a Single source.
 */
package velrato.android.virtuagym.domain.sync.task.coach.event

import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.timestamptracker.CoachClientSyncTimestampTracker
import velrato.android.virtuagym.domain.api.clubevent.requester.CoachClientClubEventRequester
import velrato.android.virtuagym.domain.model.clubevent.ClubEvent
import velrato.android.virtuagym.domain.sync.task.clubevent.DownloadClubEvents
import velrato.android.virtuagym.domain.sync.timestamptracker.coach.CoachClientOnSuccessUpdateSyncTimestamp
import rx.SingleSubscriber
import javax.inject.Inject

class CoachClientDownloadClubEvents @Inject constructor() : DownloadClubEvents() {

    @Inject
    lateinit var coachClientRequester: CoachClientClubEventRequester

    lateinit var coachClient: CoachClient

    /**
     * The requester is given the client first because it reads it from its own field. A null
     * memberId makes !! throw before any request.
     */
    override suspend fun fetchClubEvents(lastSyncTime: Long): List<ClubEvent> {
        coachClientRequester.coachClient = coachClient

        return coachClientRequester.getClubEvents(coachClient.memberId!!)
    }

    /**
     * A null memberId does not throw here; string concatenation turns it into "null" in the
     * message.
     */
    override fun createSyncCallback(singleSubscriber: SingleSubscriber<in Number>): OnSuccessLogTime<in Number> {
        // The sync time is stored under the client's localId, which must be non-null.
        return CoachClientOnSuccessUpdateSyncTimestamp(singleSubscriber, "club events downloaded for user " + coachClient.memberId, coachClient.localId!!, CoachClientSyncTimestampTracker.Options.CLUB_EVENT)
    }
}
