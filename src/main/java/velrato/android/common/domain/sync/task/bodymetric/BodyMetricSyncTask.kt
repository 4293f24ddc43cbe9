/*
 * Runs the body metric sync as an Rx Single: it sends deleted metrics, then unsynced ones, may
 * download remote metrics, and then announces completion on the sync bus. All collaborators are
 * field-injected and must be set before sync is subscribed.
 */
package velrato.android.common.domain.sync.task.bodymetric

import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.common.domain.sync.SyncBus
import velrato.android.common.domain.sync.permissions.SyncPermissionInteractor
import velrato.android.common.domain.sync.task.SyncTask
import velrato.android.logging.Logger
import kotlinx.coroutines.runBlocking
import rx.Single
import javax.inject.Inject

class BodyMetricSyncTask @Inject constructor() : SyncTask() {

    @Inject
    lateinit var sendDeletedBodyMetrics: SendDeletedBodyMetrics

    @Inject
    lateinit var sendUnSyncedBodyMetrics: SendUnSyncedBodyMetrics

    @Inject
    lateinit var downloadBodyMetrics: DownloadBodyMetrics

    @Inject
    lateinit var syncBus: SyncBus

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var syncPermissionInteractor: SyncPermissionInteractor

    /**
     * Nothing runs until the Single is subscribed, and runBlocking then blocks the subscribing
     * thread until every suspend step has finished.
     */
    override fun sync(): Single<Number> {
        return Single.create<Number> { subscriber ->
            runBlocking {
                // A throwable from any step goes to OnSyncError and skips the remaining steps. For
                // example, a failed deletion send means no upload of unsynced metrics, no download
                // and no finished signal.
                try {
                    Logger.debug("Run bodymetric sync task")

                    // Send all deleted body metrics
                    sendDeletedBodyMetrics.send()

                    // Send all non-synced body metrics
                    sendUnSyncedBodyMetrics.send()

                    // Download body metrics
                    if (!userDetails.hasCoachingFeatures()) {
                        // Downloading needs both checks, so a coach client lacking the progress
                        // tracker feature still uploads local changes but never downloads.
                        if (syncPermissionInteractor.isProgressTrackerSyncAllowed()) {
                            downloadBodyMetrics.download()
                        }
                    }

                    // The finished signal is sent even when the download was skipped.
                    syncBus.sendSyncFinished(CommonSyncTimestampTracker.Options.BODYMETRIC)

                    OnSuccessLogTime<Any>(subscriber, "bodymetric sync task finished").call()
                } catch (throwable: Throwable) {
                    OnSyncError(subscriber).call(throwable)
                }
            }
        }
    }
}
