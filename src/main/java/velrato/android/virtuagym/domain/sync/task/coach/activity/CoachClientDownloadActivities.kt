/*
 * Supplies the client-specific parts of a regular activity download: the request that fetches a
 * coach client's activities and the action that records the ACTIVITY sync timestamp afterwards.
 * The base DownloadActivities drives the flow. coachClient must be assigned before either override
 * is called.
 */
package velrato.android.virtuagym.domain.sync.task.coach.activity

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.sync.activity.DownloadActivities
import velrato.android.coaching.domain.api.client.requester.CoachClientActivityRequester
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.domain.sync.timestamptracker.CoachClientSyncTimestampTracker
import velrato.android.virtuagym.domain.sync.timestamptracker.coach.CoachClientOnSuccessUpdateSyncTimestamp
import rx.SingleSubscriber
import rx.functions.Action1
import javax.inject.Inject

class CoachClientDownloadActivities
@Inject constructor() : DownloadActivities() {

    @Inject lateinit var coachClientActivityRequester: CoachClientActivityRequester

    // Assigned by the sync task right before this object is wrapped in a Single; reading it
    // earlier throws.
    lateinit var coachClient: CoachClient

    override suspend fun requestActivities(): List<Activity> {
        // The requester is pointed at this client just before each request, so it fetches
        // activities for whichever client was assigned last.
        coachClientActivityRequester.coachClient = coachClient
        return coachClientActivityRequester.getAllActivities()
    }

    override fun createTimestampUpdater(singleSubscriber: SingleSubscriber<in Long>): Action1<Int> {
        val msg = "Activities downloaded for user " + coachClient.firstName
        // This throws if the client has no userId. The userId is passed as the lastTimestamp
        // argument, matching the value the sync task uses to read this client's timestamp.
        val lastTimestamp = coachClient.userId!!
        val timestampOptions = CoachClientSyncTimestampTracker.Options.ACTIVITY

        return CoachClientOnSuccessUpdateSyncTimestamp(singleSubscriber, msg, lastTimestamp, timestampOptions)
    }
}
