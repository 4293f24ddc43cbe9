/*
 * Syncs activity data for the currently selected coach client as one sync task. sync runs the work
 * in a blocking coroutine, which looks up the selected client, reads its ACTIVITY sync timestamp
 * and picks the force-insert downloader when no timestamp is recorded, or the regular downloader
 * otherwise. The chosen downloader gets the client through its coachClient field before it is
 * wrapped in a Single, and a timestamp updater is called once that Single has run.
 */
package velrato.android.virtuagym.domain.sync.task.coach.activity

import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.common.domain.sync.task.SyncTask
import velrato.android.common.domain.sync.timestamptracker.CoachClientSyncTimestampTracker
import velrato.android.common.extensions.runSingleAsync
import velrato.android.logging.Logger
import velrato.android.virtuagym.domain.sync.timestamptracker.coach.CoachClientOnSuccessUpdateSyncTimestamp
import kotlinx.coroutines.runBlocking
import rx.Single
import rx.SingleSubscriber
import javax.inject.Inject

class CoachClientActivitySyncTask
@Inject constructor() : SyncTask() {

    @Inject lateinit var repository: CoachClientRepository

    @Inject lateinit var clientDownloadActivities: CoachClientDownloadActivities
    @Inject lateinit var clientDownloadForceInsertActivities: CoachClientDownloadForceInsertActivities

    // Any exception from the download path is logged and swallowed, so the returned Single emits 0
    // after the work whether or not the download succeeded.
    override fun sync(): Single<Number> = Single.create { singleSubscriber ->
        runBlocking {
            try {
                downloadActivitiesSelectedCoachClient(singleSubscriber)
            } catch (e: Throwable) {
                Logger.logException(e)
            }

            singleSubscriber.onSuccess(0)
        }
    }

    private suspend fun downloadActivitiesSelectedCoachClient(subscriber: SingleSubscriber<in Number>) {
        val coachClient = repository.findSelectedAsync()
        // If no client is selected, or the selected one fails isValid, nothing is downloaded and
        // sync still reports 0.
        coachClient ?: return
        if (!coachClient.isValid()) {
            return
        }
        val options = CoachClientSyncTimestampTracker.Options.ACTIVITY
        // A null userId throws here, and sync catches and logs that exception.
        val lastTimestamp = coachClient.userId!!

        val singleActivityDownload: Single<Long>
        val timestamp = CoachClientSyncTimestampTracker.getTimestamp(options, lastTimestamp)

        // A timestamp of exactly 0 millis is treated as no earlier activity sync for this client,
        // so all activities are force inserted instead of downloaded normally.
        singleActivityDownload = if (timestamp.millis == 0L) {
            // We should do a force insert
            clientDownloadForceInsertActivities.coachClient = coachClient
            Single.create(clientDownloadForceInsertActivities)
        } else {
            clientDownloadActivities.coachClient = coachClient
            Single.create(clientDownloadActivities)
        }

        singleActivityDownload.runSingleAsync()
        // This runs after runSingleAsync returns and reports to the outer subscriber with the same
        // userId and ACTIVITY option that the downloader used.
        CoachClientOnSuccessUpdateSyncTimestamp<Any>(
                subscriber, "coach client activity sync finished", coachClient.userId!!, options).call()
    }
}
