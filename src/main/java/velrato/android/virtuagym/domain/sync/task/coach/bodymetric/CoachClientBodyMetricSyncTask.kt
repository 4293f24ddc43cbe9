/*
 * Runs the body-metric sync for the selected coach client by blocking on a coroutine. It looks up
 * the client, hands it to the download step, and then builds a timestamp callback bound to the
 * subscriber and calls it. Any exception inside the block is logged and passed to onError.
 */
package velrato.android.virtuagym.domain.sync.task.coach.bodymetric

import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.domain.sync.task.SyncTask
import velrato.android.common.domain.sync.timestamptracker.CoachClientSyncTimestampTracker
import velrato.android.common.extensions.runSingleAsync
import velrato.android.logging.Logger
import velrato.android.virtuagym.domain.sync.timestamptracker.coach.CoachClientOnSuccessUpdateSyncTimestamp
import kotlinx.coroutines.runBlocking
import rx.SingleSubscriber
import javax.inject.Inject

class CoachClientBodyMetricSyncTask @Inject constructor() : SyncTask() {

    @Inject
    lateinit var coachClientRepository: CoachClientRepository
    @Inject
    lateinit var coachClientDownloadBodyMetrics: CoachClientDownloadBodyMetrics

    /**
     * runBlocking holds the calling thread until the lookup, download and callback have all
     * finished.
     */
    fun launchSync(subscriber: SingleSubscriber<in Number>) {
        runBlocking {
            try {
                val coachClient = coachClientRepository.findSelected().runSingleAsync()

                // Nothing to sync without a valid selected client
                if (coachClient == null || !coachClient.isValid()) {
                    // A count of 0L reports success with nothing synced, not an error.
                    subscriber.onSuccess(0L)
                    return@runBlocking
                }

                executeRequestForCoachClient(coachClient, subscriber)
            } catch (e: Throwable) {
                Logger.logException(e)
                subscriber.onError(e)
            }
        }
    }

    private suspend fun executeRequestForCoachClient(coachClient: CoachClient, subscriber: SingleSubscriber<in Number>) {
        // This must be set before download(), because the downloader reads its lateinit
        // coachClient.
        coachClientDownloadBodyMetrics.coachClient = coachClient
        coachClientDownloadBodyMetrics.download()

        // This line runs only if download() returned normally. A null localId makes !! throw, and
        // the catch above turns that into onError.
        CoachClientOnSuccessUpdateSyncTimestamp<Any>(subscriber, "coach client bodymetric sync finished", coachClient.localId!!, CoachClientSyncTimestampTracker.Options.BODY_METRIC).call()
    }
}
