/*
 * Supplies the client-specific parts of a force-insert activity download. The sync task uses it
 * when the client has no recorded ACTIVITY timestamp. It fetches all of the client's activities
 * and builds the action that records the timestamp afterwards. The base
 * DownloadForceInsertActivities drives the flow.
 */
package velrato.android.virtuagym.domain.sync.task.coach.activity

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.sync.activity.DownloadForceInsertActivities
import velrato.android.coaching.domain.api.client.requester.CoachClientActivityRequester
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.domain.sync.timestamptracker.CoachClientSyncTimestampTracker
import velrato.android.virtuagym.domain.sync.timestamptracker.coach.CoachClientOnSuccessUpdateSyncTimestamp
import rx.SingleSubscriber
import rx.functions.Action1
import javax.inject.Inject

class CoachClientDownloadForceInsertActivities
@Inject constructor() : DownloadForceInsertActivities() {

    @Inject lateinit var requester: CoachClientActivityRequester

    // Must be assigned before requestActivities or createTimestampUpdater runs, or the lateinit
    // read throws.
    lateinit var coachClient: CoachClient

    override suspend fun requestActivities(): List<Activity> {
        // The requester is pointed at this client just before each request, so it fetches
        // activities for whichever client was assigned last.
        requester.coachClient = coachClient
        return requester.getAllActivities()
    }

    override fun createTimestampUpdater(singleSubscriber: SingleSubscriber<in Long>): Action1<Int> {
        val msg = "Activities force inserted for user " + coachClient.firstName
        // This throws if the client has no userId. It uses the same userId and ACTIVITY option as
        // the sync task, so later syncs read the timestamp written here and take the regular
        // download path.
        val lastTimestamp = coachClient.userId!!
        val timestampOptions = CoachClientSyncTimestampTracker.Options.ACTIVITY

        return CoachClientOnSuccessUpdateSyncTimestamp(singleSubscriber, msg, lastTimestamp, timestampOptions)
    }
}
