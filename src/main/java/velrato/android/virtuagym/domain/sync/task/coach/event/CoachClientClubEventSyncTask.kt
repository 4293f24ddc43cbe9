/*
 * Syncs club events for the selected coach client through Rx subscriptions instead of blocking. It
 * subscribes to the client lookup and answers invalid clients with zero. Otherwise it hands the
 * client to the downloader, runs the downloader as a Single and subscribes with a timestamp
 * callback bound to the subscriber.
 */
package velrato.android.virtuagym.domain.sync.task.coach.event

import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.common.domain.sync.task.SyncTask
import velrato.android.common.domain.sync.timestamptracker.CoachClientSyncTimestampTracker
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.extensions.subscribeWithAction
import velrato.android.virtuagym.domain.sync.timestamptracker.coach.CoachClientOnSuccessUpdateSyncTimestamp
import rx.Single
import rx.SingleSubscriber
import javax.inject.Inject

class CoachClientClubEventSyncTask @Inject constructor() : SyncTask() {

    @Inject
    lateinit var coachClientRepository: CoachClientRepository

    @Inject
    lateinit var coachClientDownloadClubEvents: CoachClientDownloadClubEvents

    /**
     * Unlike the body-metric task, this does not block, and the result reaches the subscriber from
     * inside the lookup's subscription.
     */
    fun runSync(subscriber: SingleSubscriber<in Number>) {
        // A failed client lookup is passed on to the subscriber as an error.
        coachClientRepository.findSelected()
            .subscribe({ coachClient ->
                // Nothing to sync without a valid selected client
                if (coachClient == null || !coachClient.isValid()) {
                    // This emits an Int 0 rather than 0L; either fits the Number subscriber.
                    subscriber.onSuccess(0)
                    return@subscribe
                }

                // This is set before Single.create so the downloader's fetch and callback see this
                // client.
                coachClientDownloadClubEvents.coachClient = coachClient
                // The callback uses the same key as the downloader's own callback, namely the
                // client's localId with the CLUB_EVENT option.
                val callback = CoachClientOnSuccessUpdateSyncTimestamp<Any>(subscriber, "coach client club event sync finished", coachClient.localId!!, CoachClientSyncTimestampTracker.Options.CLUB_EVENT)
                Single.create(coachClientDownloadClubEvents).subscribeWithAction(callback)
            }, { error -> subscriber.onError(error) })
    }
}
